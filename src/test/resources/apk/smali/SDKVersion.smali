.class public Lcom/qihoo/gamecenter/sdk/common/SDKVersion;
.super Ljava/lang/Object;

.field public static final SDK_VERSION:Ljava/lang/String; = "1.0.0"
.field public static final SDK_CHECK:Ljava/lang/String; = "1"
.field public static final SDK_NAME:Ljava/lang/String; = "360sdk"
.field public static final SDK_TYPE:Ljava/lang/String; = "pay"
.field public static final PROJECT_PATH:Ljava/lang/String; = "D:\\sdk\\360sdk\\1.0.0\\pay"
