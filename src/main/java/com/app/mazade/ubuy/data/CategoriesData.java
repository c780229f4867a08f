/*
 * Wraps a list of category entries, each with ids, display and English names, search fields, a
 * level and a children count. The list is null when the payload lacks it. Categories is an inner
 * class, so each entry keeps a reference to its CategoriesData.
 */
package com.app.mazade.ubuy.data;

import java.io.Serializable;
import java.util.ArrayList;

public class CategoriesData implements Serializable {
	ArrayList<Categories> categories;
	
	public class Categories implements Serializable {

		private String id;
		private String browse_node_id;
		private String name;
		private String search_by;
		private String search_text;
		private String name_english;
		/**
		 * level and children are ints, so both read 0 when their keys are missing.
		 */
		private int level;
		private int children;
		
		public String getId() { return id; }
		public String getBrowseNodeId() { return browse_node_id; }
		public String getName() { return name; }
		public String getSearchBy() { return search_by; }
		public String getSearchText() { return search_text; }
		public String getNameEnglish() { return name_english; }
		public int getLevel() { return level; }
		public int getChildren() { return children; }
	}
	
    public ArrayList<Categories> getCategories() {
        return categories;
    }

}
