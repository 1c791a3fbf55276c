package com.qihoo.paysdk.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckUtils {
    public static ArrayList readLines(String path) {
        return ToolUtil.readLines(path);
    }

    // res_md5.txt：每行 "文件名 md5"；文件不存在时为空表
    public static Map readMd5Map(String path) {
        Map map = new HashMap();
        ArrayList lines = readLines(path);
        for (int i = 0; i < lines.size(); i++) {
            String[] parts = ((String) lines.get(i)).trim().split("\\s+");
            if (parts.length == 2) {
                map.put(parts[0], parts[1].toLowerCase());
            }
        }
        return map;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    public static boolean containsLine(ArrayList lines, String s) {
        if (lines == null) {
            return false;
        }
        for (int i = 0; i < lines.size(); i++) {
            if (((String) lines.get(i)).contains(s)) {
                return true;
            }
        }
        return false;
    }

    // aapt xmltree 的属性行：有值为 expected 的就返回 expected，否则返回第一个该属性的值，没有则 null
    public static String findAttributeValue(ArrayList lines, String attrPrefix, String expected) {
        String first = null;
        if (lines == null) {
            return null;
        }
        for (int i = 0; i < lines.size(); i++) {
            String line = ((String) lines.get(i)).trim();
            if (line.startsWith(attrPrefix)) {
                String value = attributeValue(line);
                if (value.equals(expected)) {
                    return expected;
                }
                if (first == null) {
                    first = value;
                }
            }
        }
        return first;
    }

    // A: android:name(0x01010003)="x" (Raw: "x") -> x；A: android:exported(0x01010010)=(type 0x12)0xffffffff -> (type 0x12)0xffffffff
    static String attributeValue(String line) {
        int eq = line.indexOf('=');
        if (eq < 0) {
            return "";
        }
        if (line.startsWith("\"", eq + 1)) {
            return line.substring(eq + 2, line.indexOf('"', eq + 2));
        }
        return line.substring(eq + 1).trim();
    }

    // config.ini 中有 [scheme] 节时检查 scheme；没有 config.ini 时不检查
    public static boolean needsSchemeCheck(ArrayList sectionList) {
        return containsLine(sectionList, "[scheme]");
    }

    // config.ini 中有 [sync_adapter] 节时检查 SyncAdapter
    public static boolean needsSyncAdapterCheck(ArrayList sectionList) {
        return containsLine(sectionList, "[sync_adapter]");
    }

    public static void execCommand(String cmd, ArrayList outLines, String workDir) {
        ToolUtil.runCommand(cmd, outLines, workDir);
    }

    // data 目录的版本名：projectPath 中 sdkName 后面的那一段，如 D:\sdk\360sdk\1.0.0\pay -> 1.0.0
    public static String resolveSdkVersion(String projectPath, String sdkName) {
        if (isEmpty(projectPath) || isEmpty(sdkName)) {
            return null;
        }
        String[] parts = projectPath.split("[\\\\/]+");
        for (int i = 0; i + 1 < parts.length; i++) {
            if (parts[i].equals(sdkName)) {
                return parts[i + 1];
            }
        }
        return null;
    }
}
