package com.qihoo.paysdk.tool;

// 取SECRET KEY时的回调，持有发起检查的 ApkIntegrityChecker
final class SecretKeyCallback {
    final ApkIntegrityChecker checker;

    SecretKeyCallback(ApkIntegrityChecker checker) {
        this.checker = checker;
    }
}
