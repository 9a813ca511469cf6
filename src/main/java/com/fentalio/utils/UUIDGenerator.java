package com.fentalio.utils;

import java.util.UUID;

/**
 * UUID 生成器
 */
public class UUIDGenerator {

    /**
     * 随机 UUID，去掉 "-" 后为 32 位十六进制字符
     */
    public static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
