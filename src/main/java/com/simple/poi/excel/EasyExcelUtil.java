package com.simple.poi.excel;

/**
 * 阿里Excel 工具
 */
public class EasyExcelUtil {

}
