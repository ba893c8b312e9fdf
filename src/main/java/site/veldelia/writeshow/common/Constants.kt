package site.veldelia.writeshow.common

//数据请求地址
const val BASE_URL = "https://www.demo-host.example/api/"
//人民币符号
const val RMB_SIGNAL = "¥"
//屏幕宽度
const val SCREEN_WIDTH = 600
//屏幕高度
const val SCREEN_HEIGHT = 960
//微信Appid
const val WX_APP_ID = "YOUR_WX_APP_ID"
//支付宝
const val PAY_CHANNEL_ALI = 2
//微信支付
const val PAY_CHANNEL_WX = 1
//支付会员
const val OPEN_VIP = "开通会员"
//导出视频会员类型
const val VIP_TYPE_EXPORT_VIDEO = 0
