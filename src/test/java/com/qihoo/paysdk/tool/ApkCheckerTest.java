/*
 * Black-box tests of the built apkchecker.jar. Once per class, setup builds small apks from the
 * templates in src/test/resources/apk with aapt and the smali assembler, and text substitutions
 * turn them into faulty variants. Each test runs the jar as a child process in target/apkchecker
 * with the given stdin and arguments, then checks the combined output for expected messages. The
 * run folder must already be built, aapt must be on the PATH and framework-res.apk must exist at
 * the fixed path.
 */
package com.qihoo.paysdk.tool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// 在构建出的运行目录 target/apkchecker 中像用户一样运行 java -jar apkchecker.jar
public class ApkCheckerTest {
    /**
     * As a class rule, the folder exists before buildApks and is removed only after all tests, so
     * the apks built once are shared by every test.
     */
    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static final File RUN = new File("target/apkchecker");
    /**
     * The children use the same Java as the JVM running the tests.
     */
    private static final String JAVA = System.getProperty("java.home") + "/bin/java";
    private static final String SDK_ACTIVITY = "com.qihoo.gamecenter.sdk.activity.ContainerActivity";
    private static File apks, app, lacking, bad;

    @BeforeClass
    public static void buildApks() throws Exception {
        // This folder holds app.apk and a non-apk file. lacking.apk and bad.apk go to the root
        // instead, so a folder check on it sees only app.apk.
        apks = tmp.newFolder("apks");
        Files.write(new File(apks, "readme.txt").toPath(), "not an apk".getBytes());
        app = apk(apks, "app.apk", true);
        // 缺少一个权限、SDK 的 activity 和类
        lacking = apk(tmp.getRoot(), "lacking.apk", false,
                "android.permission.READ_PHONE_STATE", "android.permission.VIBRATE",
                SDK_ACTIVITY, "com.example.game.MainActivity");
        // QLocalService 未导出，没有 APP KEY
        bad = apk(tmp.getRoot(), "bad.apk", true,
                "android:exported=\"true\"", "android:exported=\"false\"",
                "QHOPENSDK_APPKEY", "OTHER_KEY");
    }

    // 用 aapt 打包 AndroidManifest.xml 和 assets，再加入 smali 汇编的 classes.dex，清单和 smali 都按 from/to 替换
    private static File apk(File dir, String name, boolean sdkActivity, String... fromTo) throws Exception {
        // newFolder fails if the folder already exists, so each apk name may be built only once
        // per class run.
        File work = tmp.newFolder("work_" + name);
        File res = new File("src/test/resources/apk");
        File smali = new File(work, "smali");
        smali.mkdirs();
        List<String> files = Arrays.asList("AndroidManifest.xml", "smali/SDKVersion.smali", "smali/ContainerActivity.smali");
        // When sdkActivity is false, ContainerActivity.smali is left out, so the dex lacks that
        // class.
        for (String f : files.subList(0, sdkActivity ? 3 : 2)) {
            String text = new String(Files.readAllBytes(new File(res, f).toPath()), "UTF-8");
            // Pairs are applied in order, and each replaces every occurrence in every template. An
            // odd count of strings throws on the last from.
            for (int i = 0; i < fromTo.length; i += 2) {
                text = text.replace(fromTo[i], fromTo[i + 1]);
            }
            Files.write(new File(work, f).toPath(), text.getBytes("UTF-8"));
        }
        File assets = new File(work, "assets/360sdk_res");
        assets.mkdirs();
        // Because aapt gets -A assets, this file is packed as assets/360sdk_res/sdk_res.txt.
        Files.write(new File(assets, "sdk_res.txt").toPath(), "360sdk res\n".getBytes());
        File apk = new File(dir, name);
        exec(work, "aapt", "package", "-f", "-M", "AndroidManifest.xml", "-A", "assets",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getAbsolutePath());
        // The assembler comes from the jar's own lib folder through a classpath wildcard. It
        // writes classes.dex into the work folder, and the next step appends it to the apk created
        // above.
        exec(work, JAVA, "-cp", new File(RUN, "cmd/lib").getAbsolutePath() + "/*", "org.jf.smali.main",
                "-o", "classes.dex", smali.getAbsolutePath());
        // Run from the work folder, the relative name places classes.dex at the apk root.
        exec(work, "aapt", "add", apk.getAbsolutePath(), "classes.dex");
        return apk;
    }

    private static String exec(File dir, String... cmd) throws Exception {
        // Merging stderr into stdout and reading it all before waitFor keeps the child from
        // blocking on a full pipe. A nonzero exit fails the test, with the output as the message.
        Process p = new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        assertTrue(out, p.waitFor() == 0);
        return out;
    }

    /**
     * The working directory is the run folder, so relative paths the jar uses, such as data/,
     * resolve there. The child's temp directory is placed inside the class's temp folder.
     */
    private static String run(String input, String... args) throws Exception {
        List cmd = new ArrayList(Arrays.asList(JAVA, "-Dfile.encoding=UTF-8", "-Dstdout.encoding=UTF-8",
                "-Djava.io.tmpdir=" + tmp.getRoot(),
                "-jar", "apkchecker.jar"));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).directory(RUN).redirectErrorStream(true).start();
        OutputStream in = p.getOutputStream();
        in.write(input.getBytes("UTF-8"));
        // Closing stdin gives the jar end of input, so a prompt past the supplied lines does not
        // hang.
        in.close();
        String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
        // The exit code is ignored, so tests judge only by the printed text.
        p.waitFor();
        return out;
    }

    @Test
    public void checkStopsWithoutSecretKey() throws Exception {
        // The first case passes an empty string as a real argument.
        String[] options = { "", "--check_apk_more" };
        for (int i = 0; i < options.length; i++) {
            String out = run("", "check", app.getPath(), options[i]);
            // With empty stdin no secret key is supplied. The check must say so and stop before
            // the file-list step, with or without --check_apk_more.
            assertTrue(out, out.contains("无法识别SECRET  KEY，无法继续检查...") && out.contains("privateKeyOk=false"));
            assertFalse(out, out.contains("checking FILES should in apk"));
        }
    }

    @Test
    public void checkApkOnlyFolderPasses() throws Exception {
        String out = run("", "check", apks.getPath(), "--check_apk_only");
        assertTrue(out, out.contains("跳过非APK文件：" + new File(apks, "readme.txt").getAbsolutePath()));
        assertTrue(out, out.contains("360sdk_res should in apk all found, OK"));
        assertTrue(out, out.contains("checking scheme value = qihooonlinepay  in AndroidManifest.xml all  found ,OK."));
        assertTrue(out, out.contains("app.apk中没有检测到错误，检测通过。"));
        // app.apk is complete, so no warning of any kind may appear.
        assertFalse(out, out.contains("Warning"));
    }

    @Test
    public void folderCheckReadsTheListsOfEachSdkType() throws Exception {
        // 同一版本的另一种 SDK：列表还要求一个 apk 里没有的文件
        File pay = new File(RUN, "data/1.0.0/pay"), other = new File(RUN, "data/1.0.0/other");
        // pay must already exist in the run folder, else listFiles returns null. The copied lists
        // stay in the run folder after the test.
        other.mkdirs();
        for (File f : pay.listFiles()) {
            Files.copy(f.toPath(), new File(other, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The entry uses a backslash, and the expected warning shows it with the platform
        // separator.
        Files.write(new File(other, "apk_include_files.txt").toPath(), "assets\\other_res.txt\n".getBytes(), StandardOpenOption.APPEND);
        File types = tmp.newFolder("types");
        apk(types, "pay.apk", true);
        // Only the text = "pay" changes, to = "other", so the checker should use the other list
        // for this apk.
        apk(types, "other.apk", true, "= \"pay\"", "= \"other\"");
        String out = run("", "check", types.getPath(), "--check_apk_only");
        assertTrue(out, out.contains("Warning:--> other.apk中缺少文件：assets" + File.separator + "other_res.txt"));
        // pay.apk is still checked against the unchanged pay list.
        assertFalse(out, out.contains("pay.apk中缺少文件"));
    }

    @Test
    public void checkApkOnlyWarnsOfMissingEntries() throws Exception {
        String out = run("", "check", lacking.getPath(), "--check_apk_only");
        // Missing entries are only warnings, so the apk still passes.
        assertTrue(out, out.contains("lacking.apk中没有检测到错误，检测通过。"));
        assertTrue(out, out.contains("Warning:--> lacking.apk的AndroidManifest.xml中缺少permission：android.permission.READ_PHONE_STATE"));
        assertTrue(out, out.contains("Warning:--> lacking.apk的AndroidManifest.xml中缺少activity：" + SDK_ACTIVITY));
        // Expected exactly as printed, with no separator between the apk name and the class path.
        assertTrue(out, out.contains("Warning:--> lacking.apkcom/qihoo/gamecenter/sdk/activity/ContainerActivity.class"));
    }

    @Test
    public void checkApkOnlyFailsOnServiceAndAppKey() throws Exception {
        String out = run("", "check", bad.getPath(), "--check_apk_only");
        // Renaming the key leaves the manifest without QHOPENSDK_APPKEY, which the checker reports
        // as null.
        assertTrue(out, out.contains("QHOPENSDK_APPKEY=null"));
        assertTrue(out, out.contains("wrong com.qihoo.psdk.local.QLocalService android:exported  属性必须为true"));
        assertTrue(out, out.contains("bad.apk中检测到错误！！检测不通过！"));
    }

    @Test
    public void dumpWritesListsToOutputFolder() throws Exception {
        run("", "dump", app.getPath());
        // The dump goes next to the apk, in a folder named after it without .apk.
        File dir = new File(apks, "app_dump");
        assertTrue(read(dir, "dump_apk_filelist.txt").contains("assets/360sdk_res/sdk_res.txt"));
        assertTrue(read(dir, "dump_AndroidManifest.xml.txt").contains("\"QHOPENSDK_PRIVATEKEY\""));
        assertTrue(read(dir, "dump_classes.dex_class.txt").contains("com/qihoo/gamecenter/sdk/common/SDKVersion.class"));
    }

    private static String read(File dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    @Test
    public void calPrivateKeyPrintsMd5() throws Exception {
        // md5("secret" + "key")
        String out = run("key\nsecret\n", "cal_private_key");
        assertTrue(out, out.contains("PRIVATE KEY：610a2ee688cda9e724885e23cd2cfdee"));
    }

    @Test
    public void badArgumentsPrintUsage() throws Exception {
        // The cases are no arguments, an unknown command, check without a path, and a path that
        // does not exist under the run folder. Each must print the usage line.
        String[][] cases = { {}, { "scan", "app.apk" }, { "check" }, { "check", "missing.apk" } };
        for (int i = 0; i < cases.length; i++) {
            String out = run("", cases[i]);
            assertTrue(out, out.contains("usage: java -jar apkchecker.jar check <apk-file>"));
        }
    }
}
