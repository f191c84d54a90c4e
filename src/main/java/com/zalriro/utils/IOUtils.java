/*
 * Copies streams to files and reads a stream into a string, and each helper closes the streams it
 * is given. copyFile relies on createFiles, so a missing destination and its parent directories
 * are created before copying. Most failures are printed and turned into a false result or an early
 * return; inputStream2String instead lets IOExceptions propagate to the caller.
 */
package com.zalriro.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class IOUtils {

	/**
	 * 复制files
	 * 
	 * @param fis
	 *            源文件流
	 * @param descPath
	 *            目的路径
	 * @return
	 */
	public static boolean copyFile(FileInputStream fis, String descPath) {
		boolean flag = false;
		File file = new File(descPath);
		if (!file.exists()) {
			createFiles(descPath);
		}
		
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			try {
				fis.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return flag;
		}
		// Copies in 1 KB chunks and writes only the len bytes actually read each time.
		byte[] buffer = new byte[1024];
		try {
			int len;
			while ((len = fis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			flag = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fos.close();
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 创建文件和目录
	 * 
	 * @param path
	 * @return
	 */
	public static boolean createFiles(String path) {
		boolean flag = false;
		if (path != null && !path.equals("")) {
			File file = new File(path);
			if (!file.exists()) {
				File fileDir = new File(file.getParent());
				fileDir.mkdirs();
				try {
					flag = file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return flag;
	}
	
	/**
	 * Overwrites file and closes both streams, also after an error. Errors are only printed.
	 */
	public static void inputStream2File(InputStream inputStream, File file) {
		if(inputStream != null && file != null) {
			OutputStream outputStream = null;
			try {
				outputStream = new FileOutputStream(file);
				// Copies in 8 KB chunks; nothing is done when either argument is null.
				int bufferSize = 8 * 1024;
				byte[] buffer = new byte[bufferSize];
				while (true) {
					int bytesRead = inputStream.read(buffer, 0, bufferSize);
					if (bytesRead == -1) {
						break;
					}
					outputStream.write(buffer, 0, bytesRead);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if(outputStream != null) outputStream.close();
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Joins lines without their separators, so "a\nb" becomes "ab". Decodes with the platform
	 * default charset, closes the stream even when reading fails, and returns null for a null
	 * stream.
	 */
	public static String inputStream2String(InputStream inputStream) throws IOException {
		if(inputStream != null) {
			StringBuilder stringBuilder = new StringBuilder();
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 1024);
			try {
				String line = bufferedReader.readLine();
				while(line != null) {
					stringBuilder.append(line);
					line = bufferedReader.readLine();
				}
			} finally {
				inputStream.close();
			}
			return stringBuilder.toString();
		}
		return null;
	}
}
