/*
 * Holds one page of product search results with filters, facets, sort options and pagination,
 * filled from a JSON payload. Its lists start empty, so they can be iterated before any data
 * arrives, but deserialization may replace them. getSortOptions picks the first non-empty of three
 * alternative sort lists, and hasMorePages compares the nested Pagination's current page to its
 * page count. Several getters are aliases, such as getProducts and getItems, and getTotalProducts
 * and getTotalCount.
 */
package com.app.mazade.ubuy.data;

import java.util.ArrayList;

public class ProductData {
    private ArrayList<ProductItemData> products = new ArrayList<>();
    private ArrayList<ProductAmazonFilleterData> filters = new ArrayList<>();
    private ArrayList<FilleterBaseData> facets = new ArrayList<>();
    private boolean is_scroll;
    private int total_products = 0;
    /**
     * Defaults to 10 items per page, and to 0 products when the payload omits those keys; both
     * setters overwrite them.
     */
    private int totalnumber_perpage = 10;
    private Pagination pagination;
    private  RelatedSearch related_search;
    private ArrayList<FilleterSortData.SortData> sorting_options=new ArrayList<>();
    private int numberOfPages;
    private boolean isRunNext = true;
    private int scrap_store;
    private Boolean is_scrape_data;
    private ArrayList<FilleterSortData.SortData> sorting=new ArrayList<>();
    private ArrayList<FilleterSortData.SortData> sort=new ArrayList<>();
    private int totalPages;
    private boolean did_you_mean;
    private String correct_query;
    private int priceMin;
    private int priceMax;
    private String u_sr_id;
    private InfluencerData influencer_data;
    private ArrayList<String> video;
    private Boolean  isElasticSearch;

    public ArrayList<ProductItemData> getProducts()
    {
        return products;
    }

    public ArrayList<ProductAmazonFilleterData> getFilters()
    {return filters;}

    public boolean isScroll()
    {return is_scroll;}

    public Pagination  getPagination()
    {return pagination; }

    public void setProducts(ArrayList products) {
        this.products = products;
    }

    public int getTotalProducts() {
        return total_products;
    }

    public void setTotalProducts(int total_products) {
        this.total_products = total_products;
    }

    public int getTotalNumberPerPage() {
        return totalnumber_perpage;
    }

    public void setTotalNumberPerPage(int totalnumber_perpage) {
        this.totalnumber_perpage = totalnumber_perpage;
    }

    public static class Pagination {
        private int page;
        private int totalPages;
        private int itemPerPage;
        private int totalProducts;

        public int getPage()
        {return page;}
        public int getTotalPages(){return totalPages;}

        /**
         * getNextPage returns page + 1 without comparing it to totalPages, so on page 5 of 5 it
         * returns 6; hasMorePages tells whether that page exists.
         */
        public int getNextPage() {
            return page + 1;
        }

        public int getLastPage() {
            return totalPages;
        }
    }

    public RelatedSearch getRelatedSearch()
    {
        return related_search;
    }

    public class RelatedSearch
    {
        public ArrayList<String> output;
        String _id;
    }

    public  int getScrapStore()
    {
        return scrap_store;
    }

    public  Boolean getIsScrapeData()
    {
        return is_scrape_data;
    }


    /**
     * Chooses the first non-empty list in the order sort, sorting, sorting_options; for example,
     * an empty sort and a sorting list with three entries returns sorting.
     */
    public ArrayList<FilleterSortData.SortData> getSortOptions()
    {
        if(sort!=null&&sort.size()>0)
        {
           return  sort;
        }
        else if(sorting!=null&&sorting.size()>0)
        {
            return  sorting;
        }
        else
        return sorting_options;
    }

    public String getCorrectQuery()
    {
        return correct_query;
    }

    public String getSearchRequestId()
    {
        return u_sr_id;
    }

    public Boolean getIsOneSearch() {
        return isElasticSearch;
    }

    public ArrayList<ProductItemData> getItems() {
        return products;
    }

    /**
     * Unlike getIsScrapeData, which can return null, this treats a missing value as false.
     */
    public boolean isScrapeRequired() {
        return is_scrape_data != null && is_scrape_data;
    }

    public int getTotalCount() {
        return total_products;
    }

    /**
     * Reads the top-level totalPages field, which is separate from the nested Pagination count
     * used by hasMorePages.
     */
    public int getTotalPages() {
        return totalPages;
    }

    public ArrayList<String> getVideos() {
        return video;
    }

    public InfluencerData getInfluencer() {
        return influencer_data;
    }

    public void setItems(ArrayList<ProductItemData> items) {
        this.products = items;
    }

    /**
     * False when pagination is absent; with page 2 of 5 it returns true, and with page 5 of 5 it
     * returns false.
     */
    public boolean hasMorePages() {
        return pagination != null && pagination.getPage() < pagination.getTotalPages();
    }
}
