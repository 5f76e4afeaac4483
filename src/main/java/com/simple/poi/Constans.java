/*
 * Holds shared constants; the docx suffix drives template type checks and download file names.
 */
package com.simple.poi;

public class Constans {

    /**
     * Word模板后缀名
     */
    public static final String DOC_SUFFIX = "docx";

}
