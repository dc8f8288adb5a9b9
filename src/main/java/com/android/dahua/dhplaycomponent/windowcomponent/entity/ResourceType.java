/*
 * Names the kinds of resources a play window can be given: stream-state images, a loading view,
 * idle cell backgrounds, pan-tilt direction images and the cell border colour.
 */
package com.android.dahua.dhplaycomponent.windowcomponent.entity;

public enum ResourceType {
	// 数据流刷新的Image
	Reflash_Image,
	// 隐私遮挡的Image
	Privacy_Image,
	// 请求数据流的Image
	Open_Image,
	// 重新播放的Image
	Replay_Image,
	// 加载进度条：需要播放GIF
	Progress_View,
	// 空闲窗口背景图片设置
	Focus_SurfaceBG, Normal_SurfaceBG,
	// 云台方向的资源
	Cloud_InImage, Cloud_OutImage, Cloud_LeftImage, Cloud_LeftUpImage, Cloud_LeftDownImage, Cloud_RightImage, Cloud_RightUpImage,
	Cloud_RightDownImage, Cloud_UpImage, Cloud_DownImage,
	// 窗口边框颜色
	CellBorderColor
}
