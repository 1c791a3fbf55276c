package com.qihoo.paysdk.tool;

// ApkIntegrityChecker 的单例
final class SingletonHolder {
    static final ApkIntegrityChecker INSTANCE = new ApkIntegrityChecker((byte) 0);
}
