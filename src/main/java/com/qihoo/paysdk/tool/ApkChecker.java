/*
 * Command-line tool that inspects Android APK files, or every APK under a directory. It builds
 * Windows command lines for the tools under .\cmd (aapt, 7z, dex2jar, baksmali) and runs them
 * through ToolUtil. main validates the arguments, sets the static mode flags and passes each file
 * to checkFile. In dump mode the file list, manifest tree and class list are written to text
 * files. In check mode checkApk gathers manifest data, file lists, dex classes, smali version
 * files and resource MD5 hashes into an ApkInfo for ApkIntegrityChecker, so main must set the
 * shared flags before any file is processed.
 */
package com.qihoo.paysdk.tool;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class  ApkChecker {
	/**
	 * null means no action is set yet (or cal_private_key), true means dump and false means check;
	 * usage and checkFile branch on it.
	 */
	private static Boolean dumpMode = null;
	/**
	 * Set by the --check_apk_only option; main turns private key verification off when it is true.
	 */
	private static Boolean checkApkOnly = false;
	/**
	 * Set by the --check_apk_more option; makes checkApk also read the login, pay, social and
	 * support version smali files.
	 */
	private static Boolean checkApkMore = false;

	/**
	 * Returns the help text for the chosen action, or all three forms when no action is set.
	 */
	private static String usage() {
		if (dumpMode != null) {
			if (dumpMode.booleanValue()) {
				return "\nusage: java -jar apkchecker.jar dump <apk-file>";
			} else {
				return "\nusage: java -jar apkchecker.jar check <apk-file>";
			}
					
		} else {
			return   "\nusage: java -jar apkchecker.jar check <apk-file>\n" +
					"usage: java -jar apkchecker.jar dump <apk-file>\n" +
					"usage: java -jar apkchecker.jar cal_private_key";
		}
	}
	
	public static String dumpSyncAdapterXmlCmd(String srcApk) {
		// Uses aapt's xmltree dump on the sync adapter resource; the string is only built here,
		// never run.
		String cmdStr = "\".\\cmd\\aapt.exe\"" + " dump xmltree " + "\""
				+ srcApk + "\"" + " " + "res/xml/qihoo_game_sdk_sync_adapter.xml";
		return cmdStr;
	}
	
	private static String dex2JarCmd(String dexPath, String outJarPath) {
		// -f overwrites an existing jar, -o names the output jar, and -e writes the error report
		// next to it as <jar>.txt.
		String cmdStr = "\".\\cmd\\d2j-dex2jar.bat\""
				+ " " + "\"" + dexPath + "\""
				+ " " + "-f" + " " + "-o" + " " + "\"" + outJarPath + "\""
				+ " " + "-e" + " " + "\"" + outJarPath + ".txt" + "\"" ;

		return cmdStr;
	}

	/**
	 * Builds a 7z e command, which extracts matching entries without their folder paths into
	 * outDir, with -y answering yes to every prompt; relativePath is not quoted, so it must not
	 * contain spaces.
	 */
	private static String extractCmd(String apkPath, String relativePath,
			String outDir) {
		// .\cmd\7z e temp.apk -y -o .\temdir\

		String str = "\".\\cmd\\7z.exe\"" + " e " + "\"" + apkPath + "\""
				+ " " + relativePath + " -y" + " -o\"" + outDir + "\"";
		return str;
	}

	/**
	 * Extracts each .dex entry of the APK into outputDir with one 7z command per entry. It then
	 * maps every .dex file listed in outputDir to a jar name, so classes2.dex maps to
	 * classes2.jar. Because the map comes from the directory listing, any .dex already in the
	 * folder is included, and after an I/O error the map holds whatever was filled so far.
	 */
	private static Map extractDexJars(File outputDir, String apkfile) {
		Map result = new HashMap();

		ZipInputStream fin = null;
		try {
			fin = new ZipInputStream(new BufferedInputStream(
					new FileInputStream(apkfile)));

			ZipEntry entry;
			while ((entry = fin.getNextEntry()) != null) {

				if (entry.isDirectory()) {
					continue;
				}

				String zipEntryName = entry.getName();

				// Because 7z e drops folder paths, a .dex inside a subfolder lands in outputDir
				// under its bare name.
				boolean isDex = zipEntryName.endsWith(".dex");
				if (isDex) {
					String cmdStr = extractCmd(apkfile, zipEntryName, outputDir.getAbsolutePath());
					ToolUtil.runCommand(cmdStr, null, null);
				}
			}

			File[] files = outputDir.listFiles();
			for (File file : files) {
				if (file.isDirectory()) {
					continue;
				}
				String fname = file.getName();
				if (fname.endsWith(".dex")) {
					// replace changes every ".dex" in the name, not only the suffix.
					String jname = fname.replace(".dex", ".jar");
					result.put(fname, jname);
				}
			}

			fin.closeEntry();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fin != null) {
					fin.close();
				}
			} catch (IOException e) {
			}
		}

		return result;
	}

	/**
	 * Walks the tree depth first and sends each regular file to checkFile, which skips names that
	 * do not end in .apk.
	 */
	private static void checkDirectory(File directory) {
		File[] fileList = directory.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			if (fileList[i].isDirectory()) {
				checkDirectory(fileList[i]);
				continue;
			} else if (fileList[i].isFile()) {
				File fi = new File(fileList[i].getAbsolutePath());
				checkFile(fi);
				continue;
			} else {
				String msg = "无法识别，跳过：" + fileList[i].getAbsolutePath();
				System.out.println(msg);
				continue;
			}
		}
	}

	/**
	 * Runs the full check of one APK and keeps all intermediate files in the temp directory from
	 * ToolUtil.createTempDir. Manifest parsing and the key checks come first and can end the check
	 * early. Every later step feeds the ApkInfo used by analyze, validateVersion and verifyApk.
	 */
	private static void checkApk(File fo, boolean moreCheck) {
		File tempDir = new File(ToolUtil.createTempDir(fo));
		tempDir.mkdirs();

		final String apkFullPath = fo.getAbsolutePath();

		ApkInfo apkInfo = new ApkInfo();
		{
			apkInfo.setApkPath(apkFullPath);
			
			ArrayList manifestLines = new ArrayList();
			String dumpCmdStr = dumpManifestCmd(apkFullPath);
			ToolUtil.runCommand(dumpCmdStr, manifestLines, null);
			apkInfo.setManifestLines(manifestLines);
			
			// Must run after setManifestLines, because the key checks below read what it parsed.
			apkInfo.parseManifest();
			
			boolean privateKeyOk = ApkIntegrityChecker.getInstance()
					.verifyPrivateKey(apkInfo);
			
			// If the key check fails or the manifest holds more than one app key, nothing is
			// extracted and the method returns.
			if (!privateKeyOk) {
				String msg = "privateKeyOk=" + privateKeyOk;
				System.out.println(msg);
				return;

			} else {
				if (!apkInfo.hasSingleAppKey()) {
					String msg = "AndroidManifest.xml配置文件中  QHOPENSDK_APPEKEY 有多个 ，无法继续检查 ";
					System.out.println(msg);
					return;
				}
			}
		}

		{
			ArrayList fileList = new ArrayList();
			String cmdStr = listFilesCmd(apkFullPath);
			ToolUtil.runCommand(cmdStr, fileList, null);

			apkInfo.setApkFileList(fileList);
		}

		ArrayList dexClasses = new ArrayList();
		Map dexJars = extractDexJars(tempDir, apkFullPath);

		// Zero dex files, or ten or more, count as a failed extraction; the check then falls back
		// to classes.dex alone, which is skipped below if it is not in tempDir.
		if (dexJars.size() <= 0 || dexJars.size() >= 10) {
			System.out.println("dex文件状态异常...");
			dexJars.clear();
			dexJars.put("classes.dex", "classes.jar");
		}

		Set keySet = dexJars.entrySet();
		for (Iterator it = keySet.iterator(); it.hasNext();) {

			Map.Entry ent = (Map.Entry) it.next();
			String dexStr = (String) ent.getKey();
			String jarStr = (String) ent.getValue();

			File dexFile = new File(tempDir + File.separator + dexStr);
			File jarFile = new File(tempDir + File.separator + jarStr);

			// Every dex writes into the same smaliout directory, so their classes merge into one
			// tree.
			File outDir = new File(tempDir + File.separator + "smaliout");

			
			if (!dexFile.exists()) {
				String msg = "提取" + dexFile.getName() + "失败，无法继续检查：" + fo.getName();
				System.out.println(msg);
				continue;
			}

			String dex2JarCmd = dex2JarCmd(dexFile.getAbsolutePath(), jarFile.getAbsolutePath());
			ToolUtil.runCommand(dex2JarCmd, null, null);
			
			// baksmali and the class listing run only when dex2jar produced the jar; classes from
			// every jar add up in dexClasses.
			if (jarFile.exists()) {
				String dexPathForCMD = dexFile.getAbsolutePath();
				String smaliCmd = "java -jar " + "\".\\cmd\\baksmali.jar\""
						+ " " + "-o" + " " + "\""
						+ outDir.getAbsolutePath() + "/" + "\"" + " " + "\""	+ dexPathForCMD +"\"";

				ToolUtil.runCommand(smaliCmd, null, null);
			
				String listClassesCmd = listClassesCmd(jarFile.getAbsolutePath());
				ToolUtil.runCommand(listClassesCmd, dexClasses, tempDir.getAbsolutePath());
			}
		}

		File manifestFile = new File(tempDir + File.separator + "MANIFEST.MF");
		File smaliOut = new File(tempDir + File.separator + "smaliout");
		// 从apk中提取的360sdk_res目录
		File targetResDir = new File(tempDir + File.separator + "360sdk_res");

		// Path of the com/qihoo/gamecenter/sdk smali tree, where the SDK version classes are
		// looked up.
		String smaliSdkBase = tempDir + File.separator + "smaliout"
				+ File.separator + "com" + File.separator + "qihoo"
				+ File.separator + "gamecenter" + File.separator + "sdk";

		File sdkVersion = new File(smaliSdkBase + File.separator + "common"
				+ File.separator + "SDKVersion.smali");
		File loginVersion = null;
		File payVersion = null;
		File socialVersion = null;
		File supportVersion = null;
		if (moreCheck) {
			loginVersion = new File(smaliSdkBase + File.separator + "login"
					+ File.separator + "LoginVersion.smali");
			payVersion = new File(smaliSdkBase + File.separator + "pay"
					+ File.separator + "PayVersion.smali");
			socialVersion = new File(smaliSdkBase + File.separator + "social"
					+ File.separator + "SocialVersion.smali");
			supportVersion = new File(smaliSdkBase + File.separator + "support"
					+ File.separator + "SupportVersion.smali");
		}

		{
			// 从APK中提取 360sdk_res 目录
			String extract360Res = extractCmd(apkFullPath, "assets"
					+ File.separator + "360sdk_res", tempDir + File.separator
					+ "360sdk_res");
			ToolUtil.runCommand(extract360Res, null, null);
		}

		// When the resource folder is missing, no MD5 map is set on apkInfo and the check
		// continues.
		if (!targetResDir.exists()) {
			String msg = "提取" + "assets" + File.separator + "360sdk_res"
					+ " 失败，无法继续检查：" + fo.getName();
			System.out.println(msg);

		} else {
			Map md5Map = new HashMap();
			{
				String targetDir = tempDir + File.separator + "360sdk_res";
				// Replaces the empty map created just above.
				md5Map = md5Map(new File(targetDir));
			}

			apkInfo.setResMd5(md5Map);
		}

		// Only reports the failure; the method does not return, so the later steps still run.
		if (!smaliOut.exists() || !sdkVersion.exists()) {
			String msg = "提取smali文件失败(dex2smali failed or 找不到SDKVersion.smali文件)，无法继续检查：" + fo.getName();
			System.out.println(msg);
		}

		ArrayList sdkVersionLines = ToolUtil.readLines(sdkVersion.getAbsolutePath());

		ArrayList loginLines = null;
		ArrayList payLines = null;
		ArrayList socialLines = null;
		ArrayList supportLines = null;

		// Without moreCheck the four version files are neither read nor set; with it, a file that
		// is absent is passed on as null.
		if (moreCheck) {
			loginLines = readSmaliList(loginVersion);
			payLines = readSmaliList(payVersion);
			socialLines = readSmaliList(socialVersion);
			supportLines = readSmaliList(supportVersion);
			apkInfo.setLoginClasses(loginLines);
			apkInfo.setPayClasses(payLines);
			apkInfo.setSocialClasses(socialLines);
			apkInfo.setSupportClasses(supportLines);
		}

		apkInfo.setDexClasses(dexClasses);
		apkInfo.setSdkClasses(sdkVersionLines);

		// Runs only after every input is set; its result supplies the version and check values
		// used next.
		apkInfo.analyze();

		String supportedVersion = ToolUtil.validateVersion(apkInfo.getSdkVersion(),
				apkInfo.getSdkCheck());

		// A null or empty result from validateVersion means an unsupported SDK version, so prepare
		// and verifyApk are skipped.
		if (supportedVersion != null && supportedVersion.length() != 0) {
			// do check
			apkInfo.prepare();

			ApkIntegrityChecker.getInstance().verifyApk(
					fo.getName(), apkInfo, tempDir);
		} else {
			String msg = "此工具不支持的版本，无法继续检查：" + fo.getName();
			System.out.println(msg);
		}
	}

	/**
	 * aapt list prints every entry path in the APK, one per line.
	 */
	private static String listFilesCmd(String apkFullPath) {
		String cmdStr = "\".\\cmd\\aapt.exe\""
				+ " list "
				+ "\""
				+ apkFullPath
				+ "\"";
		return cmdStr;
	}

	/**
	 * Skips non-APK names case-insensitively, so .APK passes; prints start and end banners and
	 * dispatches by dumpMode.
	 */
	private static void checkFile(File fo) {
		String fname = fo.getName();
		String fnameLowerCase = fname.toLowerCase();
		if (!fnameLowerCase.endsWith(".apk")) {
			String msg = "跳过非APK文件：" + fo.getAbsolutePath();
			System.out.println(msg);
			return;
		}

		final String apkFullPath = fo.getAbsolutePath();
		System.out.println("");
		System.out.println("");
		System.out.println("================================================================");
		System.out.println("----------------------------------------------------------------");
		System.out.println("开始检查文件>>>>>:" + apkFullPath);
		System.out.println("----------------------------------------------------------------");
		System.out.println("");
		System.out.println("");

		// Unboxing is safe here because main sets dumpMode to true or false before any file
		// reaches this method.
		if (dumpMode) {
			String apkFullName = fo.getAbsolutePath();
			System.out.println("apkFullName=" + apkFullName);
			
			// The three dump outputs go here: the file list, the manifest tree and the class list.
			String outputDir = ToolUtil.outputDirFor(apkFullName);

			{
				String fileListCmd = listFilesCmd(apkFullName);
				ToolUtil.runCommandToFile(fileListCmd, ToolUtil.outputPath(outputDir, "dump_apk_filelist.txt"));
			}

			{
				String manifestCmd = dumpManifestCmd(apkFullName);
				ToolUtil.runCommandToFile(manifestCmd, ToolUtil.outputPath(
						outputDir, "dump_AndroidManifest.xml.txt"));
			}

			String tempDir = ToolUtil.createTempDir(fo);
			File tempDirFile = new File(tempDir);
			tempDirFile.delete();
			tempDirFile.mkdirs();

			// Only classes.dex is dumped in this mode; the temp dex and jar are deleted before and
			// after use.
			File dexFile = new File(tempDir + "classes.dex");
			dexFile.delete();

			File jarFile = new File(tempDir + "classes.jar");
			jarFile.delete();

			{
				// 提取
				String cmdStr = extractCmd(apkFullName, "classes.dex", tempDir);
				ToolUtil.runCommandToFile(cmdStr, null);
			}

			{
				String cmdStr = dex2JarCmd(dexFile.getAbsolutePath(),
						jarFile.getAbsolutePath());
				ToolUtil.runCommandToFile(cmdStr, null);
			}

			{
				String cmdStr = listClassesCmd(jarFile.getAbsolutePath());
				ToolUtil.runCommandToFile(cmdStr,
						ToolUtil.outputPath(outputDir, "dump_classes.dex_class.txt"));
			}
		
			dexFile.delete();
			jarFile.delete();
			tempDirFile.delete();
			
		} else {
			checkApk(fo, checkApkMore);
		}

		System.out.println("");
		System.out.println("");
		System.out.println("----------------------------------------------------------------");
		System.out.println("结束检查文件<<<<<:" + apkFullPath);
		System.out.println("----------------------------------------------------------------");
		System.out.println("================================================================");
		System.out.println("");
		System.out.println("");
	}

	private static String dumpManifestCmd(String srcApk) {
		String dumpCmd = "\".\\cmd\\aapt.exe\""
				+ " dump xmltree " + "\""
				+ srcApk + "\""+ " " + "AndroidManifest.xml";
		return dumpCmd;
	}

	/**
	 * Returns null when the file is absent; the caller passes that null to ApkInfo unchanged.
	 */
	private static ArrayList readSmaliList(File smaliFile) {
		if (smaliFile.exists()) {
			ArrayList list = ToolUtil.readLines(smaliFile.getAbsolutePath());
			return list;
		} else {
			return null;
		}
	}

	/**
	 * 7z l lists the archive; -r with *.class limits the listing to class files at any depth.
	 */
	private static String listClassesCmd(String jarPath) {
		String dexTxtCmd = "\".\\cmd\\7z.exe\"" + " l " + "\"" + jarPath
				+ "\"  -r *.class";
		return dexTxtCmd;
	}

	/**
	 * Maps each entry name in the folder to its hex MD5. Subfolders are not entered and get a null
	 * hash, and a targetDir that is not a directory gives null.
	 */
	private static Map md5Map(File targetDir) {
		Map result = new HashMap();

		if (targetDir.isDirectory()) {
			File[] fileList = targetDir.listFiles();
			for (int i = 0; i < fileList.length; i++) {
				File file = fileList[i];
				String md5 = md5Of(file);
				result.put(file.getName(), md5);
			}
		} else {
			return null;
		}

		return result;
	}

	/**
	 * Streams the file through MD5 in 1024-byte chunks and hex-encodes the 16-byte digest with
	 * HexUtil; returns null for a non-file or on any read error.
	 */
	private static String md5Of(File fo) {
		if (fo.isFile()) {
			MessageDigest digester = null;
			byte[] bytes = new byte[1024];
			try {
				digester = MessageDigest.getInstance("MD5");
				FileInputStream fis = new FileInputStream(fo);
				int n = 0;
				while (n != -1) {
					n = fis.read(bytes, 0, bytes.length);
					if (n != -1) {
						digester.update(bytes, 0, n);
					}
				}
				fis.close();
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			byte[] b = digester.digest();
			String s = HexUtil.toHex(b);
			return s;
		} else {
			return null;
		}
	}

	/**
	 * Expects an action (check, dump or cal_private_key, in any case), then a file or directory
	 * path, then an optional option; cal_private_key prints a key through HexUtil and ignores the
	 * rest.
	 */
	public static void main(String[] args) {
		if (args != null && args.length > 0) {
			String action = null;
			try {
				action = args[0];
				System.out.println("参数1：" + args[0]);
			} catch (Exception e) {
			}

			if (action == null) {
				String msg = "第1个参数(文件名)错误，参数不存在！" + usage();
				System.out.println(msg);
				return;
			}

			if (!"check".equalsIgnoreCase(action)
					&& !"dump".equalsIgnoreCase(action)
					&& !"cal_private_key".equalsIgnoreCase(action)) {
				String msg = "第1个参数(文件名)错误，命令不合法！" + usage();
				System.out.println(msg);
				return;
			}

			if ("dump".equalsIgnoreCase(action)) {
				dumpMode = true;
			} else if ("check".equalsIgnoreCase(action)) {
				dumpMode = false;
			} else if ("cal_private_key".equalsIgnoreCase(action)) {
				// 计算私钥
				dumpMode = null;
				HexUtil.printPrivateKey();
				return;
			}

			String fname = null;
			try {
				// A missing second argument throws ArrayIndexOutOfBoundsException; the catch
				// leaves fname null, so the usage message is printed.
				fname = args[1];
				System.out.println("参数2：" + args[1]);
			} catch (Exception e) {
			}

			if (fname == null || fname.length() <= 0) {
				String msg = "第2个参数(文件名)错误，文件名不合法！" + usage();
				System.out.println(msg);
				return;
			}

			try {
				// A missing third argument lands in the catch and clears both flags; both flags
				// test the same string, so at most one is true. Without --check_apk_only, private
				// key checking stays on.
				String option = args[2];
				System.out.println("参数3：" + args[2]);

				checkApkOnly = "--check_apk_only".equals(option);
				checkApkMore = "--check_apk_more".equals(option);

			} catch (Exception e) {
				checkApkOnly = false;
				checkApkMore = false;
			}
			// --check_apk_only 跳过 PRIVATE KEY 检查
			ApkIntegrityChecker.getInstance().privateKeyCheckEnabled = !checkApkOnly;

			File fo = new File(fname);
			if (!fo.exists()) {
				String msg = "第2个参数(文件名)错误，文件名不存在" + usage();
				System.out.println(msg);
				return;
			}

			// A directory is walked recursively; a single file goes straight to checkFile.
			if (fo.isDirectory()) {
				checkDirectory(fo);

			} else if (fo.isFile()) {
				checkFile(fo);

			} else {
				String msg = "第2个参数(文件名)错误，无法识别" + usage();
				System.out.println(msg);
				return;
			}

		} else {
			String errorMsg = "参数个数错误。" + usage();
			System.out.println(errorMsg);

		}
	}// end main function
}
