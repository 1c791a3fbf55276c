/*
 * Holds what a checker learns about one APK and parses it from text lines supplied through
 * setters: aapt xmltree output for the manifest, smali lines of the SDK version class and the aapt
 * file list. Callers set the line lists first, then call parseManifest, analyze and prepare, and
 * read the results through getters. parseManifest fills the package, app id, app key with its
 * count, private key and exported flag. analyze fills the five SDK strings, and prepare trims the
 * file list into apkEntries.
 */
package com.qihoo.paysdk.tool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

// 一个APK的检查信息
public class ApkInfo {
    private String apkPath;
    private String packageName;
    private int appId;
    private String appKey;
    private String privateKey;
    private int appKeyCount;
    private boolean localServiceExported;
    /**
     * Defaults to empty, so parseManifest on a fresh object runs only the closing step and sets
     * nothing.
     */
    private ArrayList manifestLines = new ArrayList();
    private ArrayList syncAdapterXmlLines = new ArrayList();
    private ArrayList apkFileList = new ArrayList();
    private ArrayList apkEntries = new ArrayList();
    private ArrayList dexClasses = new ArrayList();
    private ArrayList sdkClasses = new ArrayList();
    /**
     * Unlike the lists above, these four stay null until their setters run.
     */
    private ArrayList loginClasses;
    private ArrayList payClasses;
    private ArrayList socialClasses;
    private ArrayList supportClasses;
    private Map resMd5 = new HashMap();
    // 来自 SDKVersion.smali 的 static final String 字段：
    // SDK_VERSION（版本号）、SDK_CHECK（非空表示本工具可检查）、SDK_NAME（如 360sdk）、SDK_TYPE（如 pay）、PROJECT_PATH（如 D:\sdk\360sdk\1.0.0\pay）
    private String sdkVersion;
    private String sdkCheck;
    private String sdkName;
    private String sdkType;
    private String projectPath;

    // 解析 aapt dump xmltree 的输出；每个 "E:" 行开始一个元素，其属性收集后在下一个元素开始时处理
    public void parseManifest() {
        String element = null;
        Map attrs = new HashMap();
        // Runs one step past the end with a synthetic "E: " line so the last element's attributes
        // are flushed; the first flush has a null element and matches nothing.
        for (int i = 0; i <= manifestLines.size(); i++) {
            String line = i < manifestLines.size() ? ((String) manifestLines.get(i)).trim() : "E: ";
            if (line.startsWith("E: ")) {
                parseElement(element, attrs);
                // The element name is the first word after "E: "; for example, "E: meta-data
                // (line=12)" yields meta-data.
                element = line.substring(3).split(" ")[0];
                attrs = new HashMap();
            } else if (line.startsWith("A: ")) {
                // The attribute name ends at the first "(" or "=", so "A:
                // android:name(0x01010003)=..." gives android:name.
                String name = line.substring(3).split("[(=]")[0];
                attrs.put(name, CheckUtils.attributeValue(line));
            }
        }
    }

    private void parseElement(String element, Map attrs) {
        String name = (String) attrs.get("android:name");
        String value = (String) attrs.get("android:value");
        // Elements are matched by name alone and nesting is ignored, so a meta-data element is
        // handled wherever it appears.
        if ("manifest".equals(element)) {
            packageName = (String) attrs.get("package");
        } else if ("meta-data".equals(element) && value != null) {
            if ("QHOPENSDK_APPID".equals(name)) {
                // Typed values parse the hex after the last "0x" as a long and cast it, so 0x3039
                // gives 12345 and 0xffffffff gives -1. Text that does not parse sets 0.
                try {
                    // (type 0x10)0x3039 或 "12345"
                    appId = value.startsWith("(") ? (int) Long.parseLong(value.substring(value.lastIndexOf("0x") + 2), 16)
                            : Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    appId = 0;
                }
            } else if ("QHOPENSDK_APPKEY".equals(name)) {
                appKey = value;
                // Counts every occurrence so hasSingleAppKey can detect duplicates; appKey keeps
                // the last value seen.
                appKeyCount++;
            } else if ("QHOPENSDK_PRIVATEKEY".equals(name)) {
                privateKey = value;
            }
        } else if ("service".equals(element) && "com.qihoo.psdk.local.QLocalService".equals(name)) {
            String exported = (String) attrs.get("android:exported");
            // aapt prints true as 0xffffffff, so only that suffix counts; 0x0 or a missing
            // attribute gives false.
            localServiceExported = exported != null && exported.endsWith("0xffffffff");
        }
    }

    // 读取 SDKVersion.smali 中的 .field ... NAME:Ljava/lang/String; = "value"
    public void analyze() {
        Map fields = new HashMap();
        for (int i = 0; i < sdkClasses.size(); i++) {
            String line = ((String) sdkClasses.get(i)).trim();
            int at = line.indexOf(":Ljava/lang/String; = \"");
            // Skips lines that do not start with .field, lack the marker or do not end in a quote;
            // a later duplicate name overwrites an earlier one.
            if (line.startsWith(".field") && at > 0 && line.endsWith("\"")) {
                // For .field public static final SDK_TYPE:Ljava/lang/String; = "pay", the name is
                // the word before the marker and the value is the text between the quotes. 23 is
                // the marker's length.
                fields.put(line.substring(line.lastIndexOf(' ', at) + 1, at),
                        line.substring(at + 23, line.length() - 1));
            }
        }
        // Names absent from the smali stay null.
        sdkVersion = (String) fields.get("SDK_VERSION");
        sdkCheck = (String) fields.get("SDK_CHECK");
        sdkName = (String) fields.get("SDK_NAME");
        sdkType = (String) fields.get("SDK_TYPE");
        projectPath = (String) fields.get("PROJECT_PATH");
    }

    // aapt list 的输出即APK中的文件列表
    public void prepare() {
        // Rebuilt on each call, so calling prepare again after setApkFileList does not duplicate
        // entries.
        apkEntries = new ArrayList();
        for (int i = 0; i < apkFileList.size(); i++) {
            apkEntries.add(((String) apkFileList.get(i)).trim());
        }
    }

    // 最多一个 QHOPENSDK_APPKEY（没有时由 verifyApk 报告）
    public boolean hasSingleAppKey() {
        // Zero or one key passes; two QHOPENSDK_APPKEY entries give a count of 2 and false.
        return appKeyCount < 2;
    }

    // dumpSyncAdapterXmlCmd 读的是APK本身
    public String getSyncAdapterXmlPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public void setManifestLines(ArrayList manifestLines) {
        this.manifestLines = manifestLines;
    }

    public ArrayList getManifestLines() {
        return manifestLines;
    }

    public void setSyncAdapterXmlLines(ArrayList syncAdapterXmlLines) {
        this.syncAdapterXmlLines = syncAdapterXmlLines;
    }

    public ArrayList getSyncAdapterXmlLines() {
        return syncAdapterXmlLines;
    }

    public void setApkFileList(ArrayList apkFileList) {
        this.apkFileList = apkFileList;
    }

    /**
     * Stays empty until prepare runs, whatever setApkFileList was given.
     */
    public ArrayList getApkEntries() {
        return apkEntries;
    }

    public void setDexClasses(ArrayList dexClasses) {
        this.dexClasses = dexClasses;
    }

    public ArrayList getDexClasses() {
        return dexClasses;
    }

    public void setSdkClasses(ArrayList sdkClasses) {
        this.sdkClasses = sdkClasses;
    }

    public void setLoginClasses(ArrayList loginClasses) {
        this.loginClasses = loginClasses;
    }

    public void setPayClasses(ArrayList payClasses) {
        this.payClasses = payClasses;
    }

    public void setSocialClasses(ArrayList socialClasses) {
        this.socialClasses = socialClasses;
    }

    public void setSupportClasses(ArrayList supportClasses) {
        this.supportClasses = supportClasses;
    }

    public void setResMd5(Map resMd5) {
        this.resMd5 = resMd5;
    }

    public Map getResMd5Map() {
        return resMd5;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public boolean isLocalServiceExported() {
        return localServiceExported;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSdkCheck() {
        return sdkCheck;
    }

    public String getSdkName() {
        return sdkName;
    }

    public String getSdkType() {
        return sdkType;
    }

    public String getProjectPath() {
        return projectPath;
    }
}
