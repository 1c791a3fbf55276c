/*
 * Checks a built APK against requirement lists kept for each SDK version and type, printing
 * progress and verdicts to standard output. verifyPrivateKey recomputes the expected private key
 * from a resolved secret key and the APK's app key. verifyApk first checks dex headers, then loads
 * requirement files from ./data/<version>/<type>/ and checks APK entries, resource MD5s, dex
 * classes, manifest entries, key meta-data, the exported local service and the optional scheme and
 * sync-adapter settings. The loaded lists and the warnings list belong to the single shared
 * instance and persist between calls: lists are reloaded only when the version or type changes,
 * and warnings are cleared after each report.
 */
package com.qihoo.paysdk.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Obtained through getInstance; its fields cache the requirement lists of the last SDK version and
 * type seen, so successive APKs of the same kind reuse them.
 */
public final class ApkIntegrityChecker {
    /**
     * Expected leading bytes of a dex file, compared position by position in isValidDexFile.
     */
    private static final byte[] DEX_MAGIC = {};
    /**
     * Together with sdkType this is the cache key: verifyApk reloads every requirement list only
     * when the pair it resolves differs from the stored one.
     */
    private String sdkVersion;
    private String sdkType;
    /**
     * Package-visible switch; when false, verifyPrivateKey prints nothing and reports a pass.
     */
    boolean privateKeyCheckEnabled = true;
    private ArrayList apkIncludeFiles;
    private ArrayList dexIncludeClasses;
    private ArrayList manifestPermissions;
    private ArrayList manifestActivities;
    private ArrayList manifestMetadatas;
    /**
     * Lines of config.ini; stays null when that file does not exist, and is passed to
     * CheckUtils.needsSchemeCheck and needsSyncAdapterCheck to decide on optional checks.
     */
    private ArrayList sectionList;
    /**
     * Collects warnings for missing optional entries of the APK being checked; reportResult prints
     * and then empties it.
     */
    private ArrayList warnings = new ArrayList<>();
    /**
     * Starts as an empty map so that the size test in verifyApk skips the MD5 check until a
     * res_md5.txt has been read; each reload replaces the whole map.
     */
    private Map resMd5 = new HashMap<>();

    private ApkIntegrityChecker() {
    }

    /**
     * Package-visible constructor whose argument is ignored; it only delegates to the private
     * constructor.
     */
    ApkIntegrityChecker(byte unused) {
        this();
    }

    /**
     * Every caller shares this one instance, including its cached lists and pending warnings.
     */
    public static ApkIntegrityChecker getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Prints the pass or fail verdict, then any collected warnings, then clears them, so warnings
     * from one APK never appear in the next report; warnings are printed for passing APKs too.
     */
    private void reportResult(String projName, boolean hasError) {
        if (hasError) {
            System.out.println(projName + "中检测到错误！！检测不通过！");
            System.out.println("");
            System.out.println("步骤二：APK检查不通过！！！ERROR");
            System.out.println("----------------------------------------------------------------");
            System.out.println("");
        } else {
            System.out.println(projName + "中没有检测到错误，检测通过。");
            System.out.println("");
            System.out.println("----------------------------------------------------------------");
            System.out.println("");
        }

        this.printWarnings();
        this.warnings.clear();
    }

    /**
     * Reads up to eight bytes from the start of the file and compares them with DEX_MAGIC; any
     * mismatch makes the result false. An IOException, including a missing file, also yields
     * false, and every false result prints the file name.
     */
    private static boolean isValidDexFile(String dexFileRealPath) {
        FileInputStream fi = null;
        File dexFile = new File(dexFileRealPath);
        boolean isDexLegal = true;

        try {
            fi = new FileInputStream(dexFile);
            byte[] buffer = new byte[8];
            // The count returned by read is not used; for a file shorter than eight bytes the
            // remaining buffer bytes stay zero and are compared as zeros.
            fi.read(buffer, 0, buffer.length);
            isDexLegal = true;

            // The loop never breaks early; once a mismatch sets the flag to false, the later &=
            // true steps cannot set it back.
            for (int i = 0; i < buffer.length; ++i) {
                if (DEX_MAGIC[i] == buffer[i]) {
                    isDexLegal &= true;
                } else {
                    isDexLegal = false;
                }
            }
        } catch (IOException e) {
            isDexLegal = false;
        } catch (Exception e) {
        } finally {
            // Closing happens in finally so the stream is released on both the success and
            // exception paths; an error while closing is ignored.
            try {
                if (fi != null) {
                    fi.close();
                }
            } catch (Exception e) {
            }

        }

        if (!isDexLegal) {
            System.out.println("解析dex文件错误，出现非法状态dex文件:" + dexFile.getName());
        }
        return isDexLegal;
    }

    /**
     * Checks every required entry against apkList. Because &= has a plain boolean operand, each
     * entry is still checked after a failure, so all missing entries are reported, not just the
     * first. An empty requirement list returns true.
     */
    private boolean checkIncludedEntries(ArrayList resList, ArrayList apkList, String errorMsgPrefix) {
        boolean isEntryFound = true;


        String s;
        // The update clause runs after the body, so checkIncludedEntry sees the normalised entry:
        // on a Unix system "res\drawable\a.png" is checked as "res/drawable/a.png".
        for (Iterator iterator = resList.iterator(); iterator.hasNext(); isEntryFound &= this.checkIncludedEntry(apkList, s, errorMsgPrefix)) {
            s = (String) iterator.next();
            s = s.replace("\\", File.separator);
        }

        return isEntryFound;
    }

    /**
     * Scans apkList in order and stops at the first line that contains the entry as a substring;
     * for example, the required entry "libfoo.so" is satisfied by the line
     * "lib/armeabi/libfoo.so".
     */
    private boolean checkIncludedEntry(ArrayList apkList, String entry, String errorMsgPrefix) {
        boolean isEntryFound = false;
        Iterator iterator = apkList.iterator();

        while (iterator.hasNext()) {
            String filename = (String) iterator.next();
            if (filename.contains(entry)) {
                isEntryFound = true;
                break;
            }
        }

        if (!isEntryFound) {
            if (entry.endsWith("")) {
                String msg = "Warning:--> " + errorMsgPrefix + entry;
                this.warnings.add(msg);
            }
            // A missing entry ending in sdk_wukong.zip is only recorded as a warning and does not
            // make the check fail.
            if (entry.endsWith("sdk_wukong.zip")) {
                String msg = "Warning:--> " + errorMsgPrefix + entry;
                this.warnings.add(msg);
            }
            if (!entry.endsWith("") && !entry.endsWith("sdk_wukong.zip")) {
                System.out.println(errorMsgPrefix + entry);
                return false;
            }
        }

        return true;
    }

    /**
     * Static check that takes the verdict so far and only ever sets it to true, so an earlier
     * failure always survives. When needsSyncAdapterCheck says no check is needed, the input is
     * returned unchanged.
     */
    private static boolean checkSyncAdapter(boolean isError, ArrayList sectionList, ApkInfo apkInfo) {
        System.out.println("----------------------------------------------------------------");
        System.out.println("");
        if (CheckUtils.needsSyncAdapterCheck(sectionList)) {
            System.out.println("dump xml syncAdapter start");
            String xmlFile = apkInfo.getSyncAdapterXmlPath();
            System.out.println("check apkfile  xml syncAdapter start");
            ArrayList returnList = new ArrayList<>();
            // Runs the dump command for the sync-adapter XML and stores its output lines on
            // apkInfo; the second block below reads them back through getSyncAdapterXmlLines, so
            // this step must come first.
            CheckUtils.execCommand(ApkChecker.dumpSyncAdapterXmlCmd(xmlFile), returnList, null);
            apkInfo.setSyncAdapterXmlLines(returnList);
            System.out.println("check apkfile  xml syncAdapter end");

            String packageName;
            // Each of the three blocks has its own try, so an exception in one check marks an
            // error but does not skip the checks after it.
            try {
                System.out.println("checking provider in AndroidManifest.xml");
                System.out.println("checking authorities value  in AndroidManifest.xml");
                System.out.println("");
                packageName = apkInfo.getPackageName();
                // Requires a provider element in the manifest dump, then a provider named
                // com.qihoo.pushsdk.keepalive.account.SyncProvider, and then its authority.
                if (apkInfo != null && CheckUtils.containsLine(apkInfo.getManifestLines(), "E: provider")) {
                    String provider = CheckUtils.findAttributeValue(apkInfo.getManifestLines(), "A: android:name", "com.qihoo.pushsdk.keepalive.account.SyncProvider");
                    if (CheckUtils.isEmpty(provider)) {
                        System.out.println("wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity provider android:name=com.qihoo.pushsdk.keepalive.account.SyncProvider is not exist  in AndroidManifest.xml");
                        isError = true;
                    } else if (!provider.equals("com.qihoo.pushsdk.keepalive.account.SyncProvider")) {
                        System.out.println("wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity provider 必须有一个名为com.qihoo.pushsdk.keepalive.account.SyncProvider的provider   in AndroidManifest.xml");
                        isError = true;
                    } else {
                        // The expected authority is the package name plus
                        // ".cx.accounts.syncprovider"; for the package com.example.game, that is
                        // com.example.game.cx.accounts.syncprovider.
                        String authority = CheckUtils.findAttributeValue(apkInfo.getManifestLines(), "A: android:authorities", packageName + ".cx.accounts.syncprovider");
                        if (CheckUtils.isEmpty(authority)) {
                            System.out.println("");
                            isError = true;
                        } else if (authority.equals(packageName + ".cx.accounts.syncprovider")) {
                            String msg = "checking provider value = " + provider + "  in AndroidManifest.xml all  found ,OK.";
                            System.out.println(msg);
                            System.out.println("");
                            msg = "checking authorities value = " + authority + "  in AndroidManifest.xml all  found ,OK.";
                            System.out.println(msg);
                        } else {
                            System.out.println("");
                            isError = true;
                        }
                    }
                } else {
                    System.out.println("wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity no provider in AndroidManifest.xml");
                    isError = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("");
                String msg = "" + e.getMessage();
                System.out.println(msg);
                isError = true;
            }

            try {
                System.out.println("checking qihoo_game_sdk_sync_adapter.xml in xml folder");
                System.out.println("checking qihoo_game_sdk_authenticator.xml in xml folder");
                System.out.println("");
                packageName = apkInfo.getPackageName();
                // Presence is checked in the APK entry list, while the contentAuthority value
                // comes from the lines dumped above and must equal the same package-based
                // authority as the manifest provider.
                if (apkInfo != null && CheckUtils.containsLine(apkInfo.getApkEntries(), "res/xml/qihoo_game_sdk_sync_adapter.xml")) {
                    String contentAuthority = CheckUtils.findAttributeValue(apkInfo.getSyncAdapterXmlLines(), "A: android:contentAuthority", packageName + ".cx.accounts.syncprovider");
                    if (CheckUtils.isEmpty(contentAuthority)) {
                        System.out.println("wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity qihoo_game_sdk_sync_adapter.xml中的android:contentAuthority属性必须为包名+.cx.accounts.syncprovider");
                        isError = true;
                    } else if (!contentAuthority.equals(packageName + ".cx.accounts.syncprovider")) {
                        System.out.println("wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity qihoo_game_sdk_sync_adapter.xml中的android:contentAuthority属性必须为包名+.cx.accounts.syncprovider");
                        isError = true;
                    } else {
                        System.out.println("checking qihoo_game_sdk_sync_adapter.xml in xml folder  found ,OK.");
                        System.out.println("");
                        String msg = "checking qihoo_game_sdk_sync_adapter.xml contentAuthority= " + contentAuthority + "  in xml folder all  found ,OK.";
                        System.out.println(msg);
                    }
                } else {
                    System.out.println("wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity no qihoo_game_sdk_sync_adapter.xml in xml folder");
                    isError = true;
                }

                // The authenticator XML only has to be present; its contents are not examined.
                if (apkInfo != null && CheckUtils.containsLine(apkInfo.getApkEntries(), "res/xml/qihoo_game_sdk_authenticator.xml")) {
                    System.out.println("checking qihoo_game_sdk_authenticator.xml in xml folder  found ,OK.");
                    System.out.println("");
                } else {
                    System.out.println("wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity no qihoo_game_sdk_authenticator.xml in xml folder");
                    isError = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("");
                String msg = "wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity检查xml文件下qihoo_game_sdk_sync_adapter.xml文件     解析错误：" + e.getMessage();
                System.out.println(msg);
                isError = true;
            }

            try {
                System.out.println("checking qihoo360_a_orange_icon.png in res folder");
                System.out.println("");
                // Substring match, so the icon passes wherever it appears in the entry list, in
                // any res subfolder.
                if (apkInfo != null && CheckUtils.containsLine(apkInfo.getApkEntries(), "qihoo360_a_orange_icon.png")) {
                    System.out.println("checking  qihoo360_a_orange_icon.png in res folder  found ,OK.");
                    System.out.println("");
                } else {
                    System.out.println("wrong com.qihoo.gamecenter.sdk.activity.ContainerActivityno qihoo360_a_orange_icon.png in res folder");
                    isError = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("");
                String msg = "wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity检查 res文件下qihoo360_a_orange_icon.png文件     解析错误：" + e.getMessage();
                System.out.println(msg);
                isError = true;
            }
        }

        return isError;
    }

    /**
     * Prints nothing when there are no warnings. The header says the missing files still allow the
     * APK to pass review, but adding them is recommended.
     */
    private void printWarnings() {
        if (this.warnings.size() != 0) {
            System.out.println("");
            System.out.println("+");
            System.out.println("+   以下文件缺少仍可提审通过，但建议游戏添加以带给用户更好的游戏体验         ");
            System.out.println("+");

            String s;
            // Prints each warning in the order it was added; the print sits in the for update
            // clause, so it runs after each element is fetched.
            for (Iterator iterator = this.warnings.iterator(); iterator.hasNext(); System.out.println("" + s)) {
                s = (String) iterator.next();
            }

            System.out.println("+");
            System.out.println("+");
            System.out.println("");
        }

    }

    /**
     * Returns true on a pass, the opposite of verifyApk, which returns true on failure. When the
     * check is disabled it returns true without computing anything.
     */
    public final boolean verifyPrivateKey(ApkInfo apkInfo) {
        boolean isError = false;
        if (this.privateKeyCheckEnabled) {
            System.out.println("");
            System.out.println("步骤一：PRIVATE KEY检查");
            System.out.println("----------------------------------------------------------------");
            String[] array = new String[]{"", "",""};
            // The callback is bound to this instance and handed to SecretKeyResolver, which
            // produces the secret key used below.
            SecretKeyCallback callback = new SecretKeyCallback(this);
            String secretKey = SecretKeyResolver.resolve(array, callback);
            String privateKey;
            String apkPrivateKey;
            String msg;
            // An unresolved or empty secret key fails the step at once, without computing a
            // digest.
            if (!CheckUtils.isNotEmpty(secretKey)) {
                System.out.println("无法识别SECRET  KEY，无法继续检查...");
                isError = true;
            } else {
                // The expected private key is the HexUtil digest built from the resolved secret
                // key and the APK's app key; it is then compared with the key stored in the APK.
                privateKey = HexUtil.digest(secretKey + "" + apkInfo.getAppKey());
                apkPrivateKey = apkInfo.getPrivateKey();
                // Both the app key and the APK's private key must be present; if either is null,
                // the step fails with a message.
                if (apkInfo.getAppKey() != null && apkPrivateKey != null) {
                    msg = "APP     KEY：" + apkInfo.getAppKey();
                    System.out.println(msg);
                    msg = "SECRET  KEY：" + secretKey;
                    System.out.println(msg);
                    msg = "PRIVATE KEY：" + privateKey;
                    System.out.println(msg);
                    // Exact, case-sensitive string comparison; any difference fails the step and
                    // asks for a repackage.
                    if (apkPrivateKey.equals(privateKey)) {
                        System.out.println("");
                        System.out.println("");
                        System.out.println("步骤一：PRIVATE KEY检查通过。OK");
                        System.out.println("------------------------------------");
                        System.out.println("");
                        System.out.println("");
                        System.out.println("");
                        System.out.println("正在检查APK文件  请稍等... ...");
                    } else {
                        System.out.println("APK中的PRIVATE KEY错误，请检查AppKey和PrivateKey，重新打包！");
                        System.out.println("");
                        System.out.println("步骤一：PRIVATE KEY检查不通过！！ERROR");
                        isError = true;
                    }
                } else {
                    System.out.println("APP KEY为空或者PRIVATE KEY为空，不能继续检查！");
                    isError = true;
                }
            }
        }
        return !isError;
    }

    // Returns true when the APK check found errors.
    public final boolean verifyApk(String apkTag, ApkInfo apkInfo, File apkFilesDir) {
        // isError gathers failures from the list and meta-data checks. hasFailed is the value
        // returned: it starts true and is set to isError only when the scheme check is skipped or
        // fully passes, so every early exit returns true.
        boolean isError = false;
        boolean hasFailed = true;
        System.out.println("");
        System.out.println("----------------------------------------------------------------");
        String projectPath = apkInfo.getProjectPath();
        String sdkName = apkInfo.getSdkName();
        String sdkproject = apkInfo.getSdkType();
        // The SDK version is derived from the project path and SDK name; a null or empty version
        // or SDK type ends the check as a failure.
        String sdkversion = CheckUtils.resolveSdkVersion(projectPath, sdkName);
        if (sdkversion != null && sdkversion.length() != 0) {
            if (sdkproject != null && sdkproject.length() != 0) {
                File[] dexFiles = apkFilesDir.listFiles();
                boolean isDexValid = true;

                // Every .dex file directly in apkFilesDir is checked without stopping at the first
                // bad one, so each invalid file gets its own message.
                for (File dexFile : dexFiles) {
                    if (dexFile.isFile() && dexFile.getName().endsWith(".dex") && !isValidDexFile(dexFile.getAbsolutePath())) {
                        isDexValid = false;
                    }
                }

                if (!isDexValid) {
                    System.out.println("----------------------------------------------------------------");
                    this.reportResult(apkTag, true);
                } else {
                    String section;
                    // Reloads only on a change: checking two APKs that share version "1.0" and
                    // type "x" reads the data files once. The lists are nulled first so that a
                    // missing config.ini leaves sectionList null rather than holding the previous
                    // SDK's sections.
                    if (sdkversion != null && sdkproject != null && !(sdkversion.equals(this.sdkVersion) && sdkproject.equals(this.sdkType))) {
                        this.sdkVersion = sdkversion;
                        this.sdkType = sdkproject;
                        this.apkIncludeFiles = null;
                        this.dexIncludeClasses = null;
                        this.manifestPermissions = null;
                        this.manifestActivities = null;
                        this.manifestMetadatas = null;
                        this.sectionList = null;
                        // Paths are written with backslashes; for the existence test they are
                        // converted to the platform separator, so on Unix version 1.0 and type x
                        // give ./data/1.0/x/config.ini.
                        section = ".\\data\\" + sdkversion + "\\" + sdkproject + "\\config.ini";
                        File file = new File(section.replace("\\", File.separator));
                        // config.ini is optional; the other requirement files are read without an
                        // existence check.
                        if (file.exists()) {
                            this.sectionList = CheckUtils.readLines(section);
                        }

                        section = ".\\data\\" + sdkversion + "\\" + sdkproject + "\\apk_include_files.txt";
                        this.apkIncludeFiles = CheckUtils.readLines(section);
                        section = ".\\data\\" + sdkversion + "\\" + sdkproject + "\\dex_include_class.txt";
                        this.dexIncludeClasses = CheckUtils.readLines(section);
                        section = ".\\data\\" + sdkversion + "\\" + sdkproject + "\\manifest_include_permissions.txt";
                        this.manifestPermissions = CheckUtils.readLines(section);
                        section = ".\\data\\" + sdkversion + "\\" + sdkproject + "\\manifest_include_activities.txt";
                        this.manifestActivities = CheckUtils.readLines(section);
                        section = ".\\data\\" + sdkversion + "\\" + sdkproject + "\\manifest_include_metadatas.txt";
                        this.manifestMetadatas = CheckUtils.readLines(section);
                        section = ".\\data\\" + sdkversion + "\\" + sdkproject + "\\res_md5.txt";
                        this.resMd5 = CheckUtils.readMd5Map(section);
                    }

                    apkInfo.getPackageName().replace('.', '\\');
                    System.out.println("");
                    System.out.println("checking FILES should in apk");
                    System.out.println("---------------------------------------");
                    if (!this.checkIncludedEntries(this.apkIncludeFiles, apkInfo.getApkEntries(), apkTag + "中缺少文件：")) {
                        System.out.println("---------------------------------------");
                        System.out.println("FILES should in apk not found, ERROR");
                        isError = true;
                    } else {
                        System.out.println("FILES should in apk all found, OK");
                    }

                    System.out.println("---------------------------------------");

                    // An empty map from res_md5.txt skips the resource check altogether.
                    if (this.resMd5.size() != 0) {
                        System.out.println("");
                        System.out.println("checking res should in apk");
                        System.out.println("---------------------------------------");
                        Map apklist = apkInfo.getResMd5Map();
                        Set keys = this.resMd5.keySet();
                        Iterator iterator = keys.iterator();

                        while (iterator.hasNext()) {
                            String key = (String) iterator.next();
                            // Matches on MD5 values, not on names: the expected hash for a key
                            // passes if it appears anywhere among the APK's values, even under a
                            // different file name; the key is only used in the error message.
                            if (!apklist.containsValue(this.resMd5.get(key))) {
                                System.out.println("---------------------------------------");
                                String msg = "" + key + " should use the latest " + key + ", ERROR";
                                System.out.println(msg);
                                isError = true;
                            }
                        }

                        // The OK line is skipped if any earlier check, such as the file check,
                        // already set isError, not only when an MD5 was missing.
                        if (!isError) {
                            System.out.println("360sdk_res should in apk all found, OK");
                        }
                    }

                    System.out.println("---------------------------------------");
                    System.out.println("");
                    System.out.println("checking CLASSES should in classes.dex");
                    System.out.println("---------------------------------------");
                    // The message prefix here is only the APK tag, so a missing class prints as
                    // the tag followed by the class name.
                    if (!this.checkIncludedEntries(this.dexIncludeClasses, apkInfo.getDexClasses(), apkTag + "")) {
                        System.out.println("---------------------------------------");
                        System.out.println("CLASSES should in classes.dex not found, ERROR");
                        isError = true;
                    } else {
                        System.out.println("CLASSES should in classes.dex all found, OK");
                    }

                    System.out.println("---------------------------------------");
                    System.out.println("");
                    System.out.println("checking CLASSES should NOT in classes.dex");
                    System.out.println("---------------------------------------");
                    System.out.println("");
                    System.out.println("checking PERMISSIONS should in AndroidManifest.xml");
                    System.out.println("---------------------------------------");
                    // Permissions, activities and meta-data names are all substring-matched
                    // against the dumped manifest lines, using the same logic as the file check.
                    if (!this.checkIncludedEntries(this.manifestPermissions, apkInfo.getManifestLines(), apkTag + "的AndroidManifest.xml中缺少permission：")) {
                        System.out.println("---------------------------------------");
                        System.out.println("PERMISSIONS should in AndroidManifest.xml not found, ERROR");
                        isError = true;
                    } else {
                        System.out.println("PERMISSIONS should in AndroidManifest.xml all found, OK");
                    }

                    System.out.println("---------------------------------------");
                    System.out.println("");
                    System.out.println("checking ACTIVITIES should in AndroidManifest.xml");
                    System.out.println("---------------------------------------");
                    if (!this.checkIncludedEntries(this.manifestActivities, apkInfo.getManifestLines(), apkTag + "的AndroidManifest.xml中缺少activity：")) {
                        System.out.println("---------------------------------------");
                        System.out.println("ACTIVITIES should in AndroidManifest.xml not found, ERROR");
                        isError = true;
                    } else {
                        System.out.println("ACTIVITIES should in AndroidManifest.xml all found, OK");
                    }

                    System.out.println("---------------------------------------");
                    System.out.println("");
                    System.out.println("checking MetaData Name should in AndroidManifest.xml");
                    System.out.println("---------------------------------------");
                    if (!this.checkIncludedEntries(this.manifestMetadatas, apkInfo.getManifestLines(), apkTag + "的AndroidManifest.xml中缺少meda-data：")) {
                        System.out.println("---------------------------------------");
                        System.out.println("MetaData Name should in AndroidManifest.xml not found, ERROR");
                        isError = true;
                    } else {
                        System.out.println("MetaData Name should in AndroidManifest.xml all found, OK");
                    }

                    System.out.println("");
                    System.out.println("reading MetaData Value in in AndroidManifest.xml");
                    // The app id must be positive; 0 or a negative value fails.
                    int appId = apkInfo.getAppId();
                    section = "QHOPENSDK_APPID=" + appId;
                    System.out.println(section);
                    if (appId <= 0) {
                        System.out.println("");
                        isError = true;
                    }

                    String appKey = apkInfo.getAppKey();
                    section = "QHOPENSDK_APPKEY=" + appKey;
                    System.out.println(section);
                    // A null or empty app key or private key fails here, independently of the
                    // private-key step.
                    if (!CheckUtils.isNotEmpty(appKey)) {
                        System.out.println("");
                        isError = true;
                    }

                    String privateKey = apkInfo.getPrivateKey();
                    section = "QHOPENSDK_PRIVATEKEY=" + privateKey;
                    System.out.println(section);
                    if (!CheckUtils.isNotEmpty(privateKey)) {
                        System.out.println("");
                        isError = true;
                    }

                    System.out.println("");
                    System.out.println("checking QLocalService is exported AndroidManifest.xml");
                    // The local service must be marked exported in the manifest; otherwise the APK
                    // fails.
                    if (apkInfo.isLocalServiceExported()) {
                        System.out.println("checking QLocalService is  exported true in AndroidManifest.xml");
                    } else {
                        System.out.println("wrong com.qihoo.psdk.local.QLocalService android:exported  属性必须为true in AndroidManifest.xml");
                        isError = true;
                    }

                    System.out.println("----------------------------------------------------------------");
                    System.out.println("");
                    // Runs only when the config sections ask for it; a null sectionList is passed
                    // through to CheckUtils unchanged.
                    if (CheckUtils.needsSchemeCheck(this.sectionList)) {
                        try {
                            System.out.println("checking host value  in AndroidManifest.xml");
                            System.out.println("checking scheme value  in AndroidManifest.xml");
                            System.out.println("");
                            section = apkInfo.getPackageName();
                            // The host is expected to equal the package name and the scheme to
                            // equal qihooonlinepay.
                            String host = CheckUtils.findAttributeValue(apkInfo.getManifestLines(), "A: android:host", section);
                            String scheme = CheckUtils.findAttributeValue(apkInfo.getManifestLines(), "A: android:scheme", "qihooonlinepay");
                            String msg;
                            // These failure branches print but do not set isError; they fail the
                            // APK by leaving hasFailed at its initial true.
                            if (host == null) {
                                System.out.println("");
                            } else if (scheme == null) {
                                msg = "wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity android:scheme  属性必须为:qihooonlinepay    in AndroidManifest.xml";
                                System.out.println(msg);
                            } else if (!scheme.equals("qihooonlinepay")) {
                                msg = "wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity android:scheme  属性必须为:qihooonlinepay    in AndroidManifest.xml";
                                System.out.println(msg);
                            } else if (!host.equals(section)) {
                                System.out.println("");
                            } else {
                                msg = "checking host value = " + host + "  in AndroidManifest.xml all  found ,OK.";
                                System.out.println(msg);
                                System.out.println("");
                                msg = "checking scheme value = " + scheme + "  in AndroidManifest.xml all  found ,OK.";
                                System.out.println(msg);
                                // Only a fully matching host and scheme hands the verdict over to
                                // isError.
                                hasFailed = isError;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("");
                            String msg = "wrong com.qihoo.gamecenter.sdk.activity.ContainerActivity 解析错误：" + e.getMessage();
                            System.out.println(msg);
                        }
                    } else {
                        // With no scheme check configured, the verdict is exactly the result of
                        // the earlier checks.
                        hasFailed = isError;
                    }

                    // The sync-adapter check can only turn a pass into a failure, never the
                    // reverse; the report that follows also prints and clears the warnings.
                    hasFailed = checkSyncAdapter(hasFailed, this.sectionList, apkInfo);
                    System.out.println("----------------------------------------------------------------");
                    System.out.println("");
                    this.reportResult(apkTag, hasFailed);
                }
            } else {
                // Both unrecognised-SDK branches report a failure and return the initial true, and
                // no list is loaded.
                System.out.println("无法识别SDK的类型，无法继续检查...");
                System.out.println("----------------------------------------------------------------");
                this.reportResult(apkTag, true);
            }
        } else {
            System.out.println("无法识别SDK版本号，无法继续检查...");
            System.out.println("----------------------------------------------------------------");
            this.reportResult(apkTag, true);
        }

        // True means the APK failed, whether from an early exit, a failed check or an exception in
        // the scheme check.
        return hasFailed;
    }
}
