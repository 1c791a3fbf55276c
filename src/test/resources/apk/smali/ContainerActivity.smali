.class public Lcom/qihoo/gamecenter/sdk/activity/ContainerActivity;
.super Ljava/lang/Object;
