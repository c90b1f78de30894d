/*
 * Contract that reads a MyConfig from a config file's input stream and serializes a MyConfig to
 * text.
 */
package com.cynemex.taxicommon.config;

import com.cynemex.taxicommon.data.entity.MyConfig;

import java.io.InputStream;

public interface ConfigParser {

    /**
     * @param is 配置文件的输入流
     */
    MyConfig parse(InputStream is) throws Exception;

    /**
     * 将MyConfig对象进行序列化
     */
    String serialize(MyConfig config) throws Exception;
}
