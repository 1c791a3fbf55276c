package com.qihoo.paysdk.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.security.MessageDigest;

public class HexUtil {
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xff));
        }
        return sb.toString();
    }

    // MD5，小写十六进制
    public static String digest(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    // cal_private_key：从标准输入读 APP KEY 和 SECRET KEY，按 verifyPrivateKey 的规则算 PRIVATE KEY
    public static void printPrivateKey() {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            System.out.println("请输入APP KEY：");
            String appKey = in.readLine();
            System.out.println("请输入SECRET KEY：");
            String secretKey = in.readLine();
            if (appKey == null || secretKey == null) {
                System.out.println("APP KEY或SECRET KEY为空");
                return;
            }
            System.out.println("PRIVATE KEY：" + digest(secretKey.trim() + "" + appKey.trim()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
