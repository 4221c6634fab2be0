/*
 * Command-line desktop tool that writes XORed copies of image files and turns them back. main
 * sends each non-xml file of one directory through inkey into a second directory, then sends every
 * file of that second directory through outkey into a third. Both methods apply the same
 * single-byte XOR, so the third directory ends up with copies equal to the originals. setKey and
 * getkey write and read a random key file; inkey2 and outkey2 use that key, XORing with a
 * repeating key instead of a constant.
 */
package photo.collagemaker.shape.newsticker.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Random;

public class Setkey {

        /**
         * This file is written by setKey and read by getkey. It sits inside the input directory,
         * and its name ending in xml keeps main from transforming it.
         */
        static final String  keyfile ="/Users/sampleuser/Desktop/img1/hc.xml";
        /**
         * Length of the key that setKey generates, and the period of the key index used in inkey2
         * and outkey2.
         */
        private static final int KEY_NUM = 64;
        static final String inputstr = "/Users/sampleuser/Desktop/img1";
        static final String outputstr="/Users/sampleuser/Desktop/img2";
        static final String inputstr2="/Users/sampleuser/Desktop/img3";
    
        public static void main(String[] args) {
            System.out.println( "Hello World!" );
            try {
                // If the input or output directory is missing, isDirectory returns false and that
                // pass is skipped without an error.
                File dString=new File(inputstr);    
                if (dString.isDirectory()) {
                	    String[] file = dString.list();  
                        for (String temp : file) {  
                        	if(!(temp.endsWith("xml"))) {inkey(new File(dString.getPath(), temp),outputstr);}
                } 
                }
                File dString1=new File(outputstr);
                if (dString1.isDirectory()) {
              	    String[] file = dString1.list();
                    for (String temp : file) {
                    	// This pass covers everything in the output directory, including files
                    	// left there by earlier runs.
                    	outkey(new File(dString1.getPath(),temp), inputstr2);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    
        /**
         * 密匙生成
         * @throws Exception
         */
        private static void setKey() throws Exception{   
     	   OutputStream out = new FileOutputStream(new File(keyfile));
     	   BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(out);
     	   ArrayList<Integer> hc = new ArrayList<Integer>(KEY_NUM);
     	   Random iC=new SecureRandom();
            int gg=0; //密钥
            for(int i=0;i<KEY_NUM;i++){ 
             // nextInt(127) yields 0 to 126, so each key value fits in one byte and write(int)
             // stores it as a single byte.
             gg=iC.nextInt(127);
             hc.add(gg);
             bufferedOutputStream.write(gg);
               }
                bufferedOutputStream.close();
                out.close();
        }
        /**
         * 密匙获取
         * @return
         * @throws Exception
         */
        private static  ArrayList<Integer> getkey()throws Exception{   
        	   File f=new File(keyfile);
        	   ArrayList<Integer> hc = new ArrayList<Integer>(KEY_NUM);
        	   InputStream in = new FileInputStream(f);
        	   BufferedInputStream fis = new BufferedInputStream(in);
        	   int c;          
        	   // read returns each byte as 0 to 255 and returns -1 only at end of file, so the
        	   // list holds every byte of the file in order, however many there are.
        	   while ((c = fis.read()) != -1) {
        	   hc.add(c);
        	                        }
        	   fis.close();
        	   in.close();
	           return hc;
        }
        
        private static void inkey2(File strs,String pathout)throws Exception{
        	
        	   ArrayList<Integer> hc = getkey();
        	   // The output name is the last '/'-separated part of the input's absolute path
        	   // placed under pathout; for example, /a/b/x.png with pathout /c gives /c/x.png.
        	   String[] as=strs.getAbsolutePath().split("/");
        	   String snamein=pathout+"/";
        	   String endfilename=as[as.length-1];
        	   OutputStream out = new FileOutputStream(snamein+endfilename);
        	   InputStream in  = new FileInputStream(strs);
        	   BufferedInputStream fis = new BufferedInputStream(in);
        	   BufferedOutputStream fos= new BufferedOutputStream(out);
        	   int c,j=0;          
        	   while ((c = fis.read()) != -1) {
        		   j++;       		   
        		   // j is incremented before use, so byte n (counting from 1) is XORed with hc[n %
        		   // 64]: the first byte uses index 1, and the 64th byte uses index 0.
        		   fos.write((hc.get(j%KEY_NUM))^c);
        	                        }
        	   fis.close();
        	   fos.close();
        	   out.close();
        	   in.close();
        	
        }
        
        private static void outkey2(File strs,String pathout)throws Exception{
        	   ArrayList<Integer> hc = getkey();
        	   String[] as=strs.getAbsolutePath().split("/");
        	   String snamein=pathout+"/";
        	   String endfilename=as[as.length-1];
        	   OutputStream out = new FileOutputStream(snamein+endfilename);
        	   InputStream in  = new FileInputStream(strs);
        	   BufferedInputStream fis = new BufferedInputStream(in);
        	   BufferedOutputStream fos= new BufferedOutputStream(out);
        	   int c,k=0;          
        	   while ((c = fis.read()) != -1) {
        		   k++;       		   
        		   // This follows the same key index sequence as inkey2, so running outkey2 on
        		   // inkey2's output restores the original because (b ^ k) ^ k == b.
        		   fos.write((hc.get(k%KEY_NUM))^c);
        	                        }
        	   fis.close();
        	   fos.close();
        	   out.close();
        	   in.close();
        	
        }
        
        private static void inkey(File strs,String pathout)throws Exception{
           	   String[] as=strs.getAbsolutePath().split("/");
           	   String snamein=pathout+"/";
           	   String endfilename=as[as.length-1];
           	   // The output stream is opened before the try block, so the finally clause closes it
           	   // even if opening or reading the input fails.
           	   OutputStream out = new FileOutputStream(snamein+endfilename);
           	   try {
           	   InputStream in  = new FileInputStream(strs);
           	   BufferedInputStream fis = new BufferedInputStream(in);
           	   BufferedOutputStream fos= new BufferedOutputStream(out);
           	   int c;          
           	   while ((c = fis.read()) != -1) {
           		   // Each byte is XORed with the same constant; for example, 0x00 becomes 0x63 and
           		   // 0x63 becomes 0x00, so outkey applied to this output gives the input back.
           		   fos.write(c^0x63);
           	                        }
           	   fis.close();
           	   fos.close();
           	   in.close();
           	   } finally {
           	   out.close();
           	   }
           	
           }
           
           private static void outkey(File strs,String pathout)throws Exception{
           	   String[] as=strs.getAbsolutePath().split("/");
           	   String snamein=pathout+"/";
           	   String endfilename=as[as.length-1];
           	   OutputStream out = new FileOutputStream(snamein+endfilename);
           	   try {
           	   InputStream in  = new FileInputStream(strs);
           	   BufferedInputStream fis = new BufferedInputStream(in);
           	   BufferedOutputStream fos= new BufferedOutputStream(out);
           	   int c;          
           	   while ((c = fis.read()) != -1) {
           		   // This is the same transform as inkey; the two methods differ only in name.
           		   fos.write(c^0x63);
           	   }
           	   fis.close();
           	   fos.close();
           	   in.close();
           	   } finally {
           	   out.close();
           	   }
           	
           }
        
    }
