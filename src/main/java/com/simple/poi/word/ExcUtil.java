/*
 * Loads Word templates with poi-tl, renders them with caller data and streams the result to an
 * HTTP download. Doc calls these helpers. getXwp checks the path's extension, opens the template
 * from the classpath or else the file system, and compiles and renders it. output sets download
 * headers, writes the rendered document and closes it. checkDoc is shared by both paths: a String
 * or File is judged by extension, an InputStream by content, and anything not docx is rejected
 * with a RuntimeException.
 */
package com.simple.poi.word;

import cn.hutool.core.io.FileTypeUtil;
import cn.hutool.core.io.FileUtil;
import cn.hutool.core.lang.Assert;

import com.deepoove.poi.XWPFTemplate;
import com.deepoove.poi.config.Configure;
import com.deepoove.poi.util.PoitlIOUtils;
import com.simple.poi.Constans;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;

/**
 * 导出工具类
 *
 */
public class ExcUtil {

    private static final Logger log = LoggerFactory.getLogger(ExcUtil.class);

    /**
     * 拼装word
     */
    protected static XWPFTemplate getXwp(String path, Object data, Configure configure) throws IOException {
        // The check runs before any stream is opened, so "tpl/demo.doc" fails without touching the
        // classpath or disk.
        checkDoc(path);
        InputStream inputStream;
        try {
            // getInputStream throws FileNotFoundException when the path is not on the classpath.
            // The fallback FileInputStream throws the same exception if the file is also missing,
            // and that one propagates to the caller.
            ClassPathResource resource = new ClassPathResource(path);
            // 模板在classPath查询到
            inputStream = resource.getInputStream();
        } catch (FileNotFoundException e) {
            // 模板在classPath未查询到,查询物理路径
            inputStream = new FileInputStream(path);
        }
        // 渲染word对象
        // compile reads the whole template, so the stream is closed here, also when rendering fails.
        try (InputStream in = inputStream) {
            return XWPFTemplate.compile(in, configure).render(data);
        }
    }

    /**
     * 响应输出doc流文件
     *
     */
    protected static void output(XWPFTemplate xwpf, String path, HttpServletResponse response) {
        // 设置返回格式类型
        response.setContentType("application/octet-stream");
        // 设置响应header
        response.setHeader("Content-Disposition", "attachment;filename=\"" +
                FileUtil.getPrefix(path) + "." + Constans.DOC_SUFFIX +"\"");
        // The download name is the path's base name plus docx, e.g. "tpl/demo.docx" gives
        // demo.docx.
        try {
            OutputStream outputStream = response.getOutputStream();
            // 获取BOS流输出对象
            BufferedOutputStream bos = new BufferedOutputStream(outputStream);
            // 写入文件
            xwpf.write(bos);
            // 刷新缓冲区
            bos.flush();
            // 刷新outputStream缓冲区
            outputStream.flush();
            // 静默关闭模板与流
            PoitlIOUtils.closeQuietlyMulti(xwpf, bos, outputStream);
        } catch (IOException e) {
            // Only the top stack frame is logged. The IOException is then rethrown unchecked, so
            // Doc's response exports surface it as a RuntimeException.
            log.error("响应输出失败:{}", e.getStackTrace()[0]);
            throw new RuntimeException(e);
        } finally {
            // The template is closed on a failed write too; after the close above this does nothing.
            PoitlIOUtils.closeQuietly(xwpf);
        }
    }

    /**
     * 类型校验
     */
    protected static void checkDoc(Object obj) throws IOException {
        // 获取类型
        String type;
        // Any argument that is not a String or an InputStream is cast to File, so other types fail
        // with ClassCastException.
        if (obj instanceof String) {
            // 字符串路径
            type = FileUtil.extName((String) obj);
        }else if (obj instanceof InputStream) {
            // 输入流
            // The exact check reads up to 8192 bytes, then the stream is reset to its start.
            InputStream in = (InputStream) obj;
            // mark and reset need a stream that supports marking, which is why Doc wraps its input
            // in a BufferedInputStream first.
            in.mark(8192);
            type = FileTypeUtil.getType(in, true);
            in.reset();
        }else {
            // file对象
            type = FileUtil.extName((File) obj);
        }

        Assert.notNull(type, "Word类型获取为空");
        // The comparison ignores case, so "DOCX" passes.
        if (!Constans.DOC_SUFFIX.equalsIgnoreCase(type)) {
            throw new RuntimeException("请确保Word模板后缀名称是." + Constans.DOC_SUFFIX);
        }
    }


}
