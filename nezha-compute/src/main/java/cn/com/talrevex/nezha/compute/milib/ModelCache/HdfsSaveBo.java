/*
 * Writes a string to an HDFS file, using the filesystem URI from the hdfs.defaultFS setting.
 * hdfsSaveFile replaces the file's contents with the raw UTF-8 bytes. hdfsSaveFile1 appends the
 * string as a JSON string literal followed by a newline, one record per call. Both print the stack
 * trace of any failure and rethrow it as a RuntimeException.
 */
package cn.com.talrevex.nezha.compute.milib.ModelCache;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.apache.hadoop.conf.Configuration;
import org.apache.hadoop.fs.FSDataOutputStream;
import org.apache.hadoop.fs.FileSystem;
import org.apache.hadoop.fs.Path;

public class HdfsSaveBo {

    //把数据存入hdfs文件中
    public static void hdfsSaveFile(String obj, String path){
        //创建配置类
        Configuration conf = new Configuration();
        conf.set("fs.defaultFS", cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.defaultFS"));//hdfs文件系统
        //获取FileSyetem对象
        try (FileSystem hdfs = FileSystem.newInstance(conf)) {
            Path filePath= new Path(path);//hdfs文件路径
            // create overwrites any existing file at the path.
            try (FSDataOutputStream outputStream = hdfs.create(filePath)) {//创建hdfs文件并返回输出流对象
                outputStream.write(obj.getBytes("UTF-8"));
                outputStream.flush(); //清空流
                //关闭流
                outputStream.close();
            }
            hdfs.close();
        } catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }


    public static void hdfsSaveFile1(String obj, String path) {
        //创建配置类
        Configuration conf = new Configuration();

        conf.set("fs.defaultFS", cn.com.talrevex.nezha.compute.biz.conf.ComputeSettings.get("hdfs.defaultFS"));//hdfs文件系统
        //获取FileSyetem对象
        try {

            Path filePath= new Path(path);//hdfs文件路径
            // A path with its own scheme and authority selects that filesystem; a bare path falls
            // back to fs.defaultFS.
            try (FileSystem hdfs = FileSystem.newInstance(filePath.toUri(), conf)) {


                ObjectMapper objectMapper = new ObjectMapper();
                try (FSDataOutputStream output = hdfs.append(new Path(path))) {
                    // writeValueAsString quotes and escapes the string, so a newline inside it
                    // cannot split the record.
                    output.write(objectMapper.writeValueAsString(obj).getBytes("UTF-8"));
                    output.write("\n".getBytes("UTF-8"));
                    //关闭流
                    output.close();
                }
                hdfs.close();
            }
        } catch (Exception e){
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }



}
