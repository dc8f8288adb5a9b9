/*
 * Static helpers that move whole files to and from byte arrays. PicDecrypt uses them to load an
 * encrypted picture and save its decrypted bytes.
 */
package com.mm.android.direct.cloud.storage.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileStorageUtil {

    public static final int SIZE_1M = 1024;

    /**
     * Loads the entire file into memory, so the file size is bounded by available heap. A missing
     * file raises FileNotFoundException before any stream is opened.
     */
    public static byte[] fileToByteArray(String filePath) throws IOException {   

        File file = new File(filePath);   

        if (!file.exists()) {   

           throw new FileNotFoundException(filePath);//文件  不存在  

        }   
        // The output buffer is pre-sized to the file length, cast to int, to avoid regrowth for
        // files under 2 GB.
        ByteArrayOutputStream bos = new ByteArrayOutputStream((int) file.length());   

        BufferedInputStream in = null;
        try {   
           in = new BufferedInputStream(new FileInputStream(file));//文件  存在，构造读取文件流  

           // Reads in 1024-byte chunks despite the constant's name. A 2500-byte file takes reads
           // of 1024, 1024 and 452 bytes, then -1.
           int size = SIZE_1M; // 1K  

           byte[] buf = new byte[size];   
           int len = 0;   
           while (-1 != (len = in.read(buf, 0, size))) {//读取文件流 到内存中  
               bos.write(buf, 0, len);
           }   

           byte[] b = bos.toByteArray();   
           return b;   
        } catch (IOException e) {   
           e.printStackTrace();  
           // The exception is logged and rethrown, so callers still see the failure; the finally
           // block closes both streams either way.
           throw e;   
        }
        finally {   
           if (in != null) {
               try {   
                   in.close();   
               } catch (IOException e) {   
                  e.printStackTrace();   
               }   
           }
           try {   
               bos.close();   
           } catch (IOException e) {   
              e.printStackTrace();   
           }   
        }   
    }  
	/**
	 * Creates or truncates the file at filePath and writes all of content in one call. Any write
	 * error propagates to the caller.
	 */
	public static void byteArrayToFile(String filePath, byte[] content) throws IOException { 
        // opens an output stream to write into the file  
		FileOutputStream outputStream  = new FileOutputStream(filePath);  
        try {
        	outputStream.write(content);  
        	outputStream.close();    
        	
        } finally {  
        	outputStream.close();   
        	
        }
    }  
}
