/*
 * Reads XML with a dom4j SAXReader from an http URL or a file path, and writes a Document back out
 * as pretty-printed XML. getElement and getRoot both go through getDocument and turn its null
 * result, from null input or a failed read, into a DocumentException.
 */
package cn.com.mitano.art.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.SAXException;

public class XmlPaser {

	public Document getDocument(String inputXml){
		SAXReader saxReader = new SAXReader();
		Document doc = null;

		// 禁止解析外部实体
		try {
			// Both features are set before any read. If the parser rejects them, the exception is
			// ignored and reading continues with the parser defaults.
			saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持这些特性
		}

		// Null input skips reading and returns null.
		if(inputXml != null) {
			try {
				// Input starting with "http" is treated as a URL. Everything else is read as a file
				// path or system id.
				if(inputXml.startsWith("http")){//支持http
					URL url = new URL(inputXml);
					doc = saxReader.read(url);
				}else{
					doc = saxReader.read(inputXml);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return doc;
	}
	
	/**
	 * 获取元素
	 */
	public Element getElement(String inputXml,String name) throws DocumentException{
		// A failed read gives a null document, reported as DocumentException.
		Document doc = getDocument(inputXml);
		if(doc == null) throw new DocumentException(inputXml);
		Element root = doc.getRootElement();
		// Looks only at direct children of the root and returns the first with this name, or null
		// if none matches.
		Element ele = root.element(name);
		return ele;
	}
	
	/**
	 * 获取根元素
	 */
	public Element getRoot(String inputXml) throws DocumentException{
		Document doc = getDocument(inputXml);
		if(doc == null) throw new DocumentException(inputXml);
		Element root = doc.getRootElement();
		return root;
	}
	
	/**
	 * 生成xml文档
	 */
	public boolean write(Document doc,String path){
		// 创建父目录
		File filedir = new File(path).getParentFile();
		// The parent is null for a bare name such as "out.xml", which is then written in the
		// working directory.
		if(filedir != null && !filedir.exists()){
			filedir.mkdirs();
		}
		XMLWriter xmlWriter = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(path);
			OutputFormat format = OutputFormat.createPrettyPrint(); // 美化格式
			xmlWriter = new XMLWriter(fos,format);
			format.setEncoding("utf8");
			xmlWriter.write(doc);
			xmlWriter.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				// The writer is closed before the underlying stream.
				if(xmlWriter!=null) xmlWriter.close();
				if(fos!=null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when the write failed.
		return false;
	}
}
