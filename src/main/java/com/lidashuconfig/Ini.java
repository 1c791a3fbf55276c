package com.lidashuconfig;

/**
 * 游戏的配置
 */
public class Ini {
    //声网语音的 app id
    public static String agroaKey = "lidashu_agora_app_id" ;
}
