package com.simple.poi.word;

import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

/**
 * word POI生成
 *
 */
public class Doc {

    /**
     * 生成doc
     *
     * @param inputStream 模板输入流
     * @param data        变量参数
     * @param out         输出流
     */
    public void export(InputStream inputStream, Object data, OutputStream out) throws IOException {
        // The template stream is type-checked before compile reads it, so a non-docx stream fails
        // with a RuntimeException rather than a template error. The buffer lets the check reset the
        // stream to its start for compile.
        inputStream = new BufferedInputStream(inputStream);
        ExcUtil.checkDoc(inputStream);
        // render fills the template placeholders from data using the default configuration.
        XWPFTemplate xwpf = XWPFTemplate.compile(inputStream).render(data);
        // writeAndClose also closes out, so the caller cannot write to it afterwards.
        xwpf.writeAndClose(out);
    }

    /**
     * 生成doc
     *
     * @param inputStream 模板输入流
     * @param configure   配置
     * @param data        变量参数
     * @param out         输出流
     */
    public void export(InputStream inputStream, Configure configure, Object data, OutputStream out) throws IOException {
        // This is the same check as the default overload. Only the parsing configuration differs,
        // such as the placeholder delimiters.
        inputStream = new BufferedInputStream(inputStream);
        ExcUtil.checkDoc(inputStream);
        XWPFTemplate xwpf = XWPFTemplate.compile(inputStream, configure).render(data);
        // This closes both the template and out, as the other stream overload does.
        xwpf.writeAndClose(out);
    }

    /**
     * 生成单个Doc
     *
     * @param path       模板路径(可以是classPath,可以是物理路径)
     * @param data       变量参数
     * @param outPath    输出doc后缀文件名, 例如 /data/temp/demo.docx 或者 inventory.docx
     */
    public void export(String path, Object data, String outPath) throws IOException {
        // 生成word文档
        XWPFTemplate xwpf = ExcUtil.getXwp(path, data, Configure.createDefault());
        // 指定输出的文件
        xwpf.writeAndClose(new FileOutputStream(outPath));
    }

    /**
     * 生成单个Doc
     *
     * @param path       模板路径(可以是classPath,可以是物理路径)
     * @param configure  单双花配置
     * @param data       变量参数
     * @param outPath    输出doc后缀文件名, 例如 /data/temp/demo.docx 或者 inventory.docx
     */
    public void export(String path, Configure configure, Object data, String outPath) throws IOException {
        // 生成word文档
        XWPFTemplate xwpf = ExcUtil.getXwp(path, data, configure);
        // 指定输出的文件
        xwpf.writeAndClose(new FileOutputStream(outPath));
    }

    /**
     * 生成单个Doc
     *
     * @param path       模板路径(可以是classPath,可以是物理路径)
     * @param data       变量参数
     * @param response   响应流
     */
    public void export(String path, Object data, HttpServletResponse response) throws IOException {
        // 生成word文档
        XWPFTemplate xwpf = ExcUtil.getXwp(path, data, Configure.createDefault());
        // 输出到响应
        ExcUtil.output(xwpf, path, response);
    }

    /**
     * 生成单个Doc
     *
     * @param path       模板路径(可以是classPath,可以是物理路径)
     * @param data       变量参数
     * @param configure  单双花配置
     * @param response   响应流
     */
    public void export(String path, Object data, Configure configure, HttpServletResponse response) throws IOException {
        // 生成word文档
        XWPFTemplate xwpf = ExcUtil.getXwp(path, data, configure);
        // 输出到响应
        ExcUtil.output(xwpf, path, response);
    }

}
