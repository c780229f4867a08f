/*
 * Holds the size-chart part of a product response: a url, an html fragment, and an enableSizeChart
 * block that nests a measurement guide, a body measurement table and a conversion table. Callers
 * reach the nested block through getEnableSizeChart or getSizeChart, which return the same object,
 * and then use that object's getRows and getBodyMeasurementGuide. Every nested class is
 * Serializable as well as the outer one, so the whole tree can be written with Java serialization.
 */
package com.app.mazade.ubuy.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Sizecharturl implements Serializable {
    private String url;
    private String html;

    public String getHtml() {
        return html;
    }

    @Expose
    @SerializedName("enableSizeChart")
    private EnableSizeChart enableSizeChart;


    public EnableSizeChart getEnableSizeChart() {
        return enableSizeChart;
    }

    public String getUrl() {
        return url;
    }

    public class EnableSizeChart implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("description")
        private String description;
        @Expose
        @SerializedName("bodyMeasurementGuide")
        private BodyMeasurementGuide bodyMeasurementGuide;
        @Expose
        @SerializedName("bodyMeasurementTable")
        private BodyMeasurementTable bodyMeasurementTable;
        @Expose
        @SerializedName("conversionTable")
        private ConversionTable conversionTable;

        public BodyMeasurementGuide getBodyMeasurementGuide() {
            return bodyMeasurementGuide;
        }

        /**
         * Reaches past the table object: returns null, not an empty list, when the response had no
         * bodyMeasurementTable, and also null when the table had no rows key.
         */
        public ArrayList<Row> getRows() {
            return bodyMeasurementTable != null ? bodyMeasurementTable.rows : null;
        }
    }

    public class Row implements Serializable {
        @Expose
        @SerializedName("columns")
        private ArrayList<String> columns;
    }

    public class Label implements Serializable {
        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("description")
        private String description;
    }

    public class FigurineImage implements Serializable {
        @Expose
        @SerializedName("uri")
        private String uri;
        /**
         * width, height and colorSnaps are typed Object, so Gson stores whatever JSON type
         * arrives, such as a Double for a number or a map for an object, and callers must check
         * the type before use.
         */
        @Expose
        @SerializedName("width")
        private Object width;
        @Expose
        @SerializedName("height")
        private Object height;
        @Expose
        @SerializedName("colorSnaps")
        private Object colorSnaps;

    }

    public class BodyMeasurementGuide implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("figurineImage")
        private FigurineImage figurineImage;
        @Expose
        @SerializedName("labels")
        private ArrayList<Label> labels;

    }

    public class BodyMeasurementTable implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("columnHeaders")
        private ArrayList<String> columnHeaders;
        @Expose
        @SerializedName("rows")
        private ArrayList<Row> rows;

    }

    public class ConversionTable implements Serializable {

        @Expose
        @SerializedName("title")
        private String title;
        @Expose
        @SerializedName("columnHeaders")
        private ArrayList<String> columnHeaders;
        @Expose
        @SerializedName("rows")
        private ArrayList<Row> rows;

    }

    /**
     * Returns the same field as getEnableSizeChart.
     */
    public EnableSizeChart getSizeChart() {
        return enableSizeChart;
    }
}
