package com.qihoo.paysdk.tool;

// SECRET KEY 的各段是隐藏字符串：这里不解码，只把给出的各段连起来
final class SecretKeyResolver {
    static String resolve(String[] parts, SecretKeyCallback callback) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            sb.append(parts[i]);
        }
        return sb.toString();
    }
}
