package com.android.dahua.dhplaycomponent.windowcomponent.entity;

/**
 * Direction of a slide, fling or long press on a window; Unkown_Value when none applies.
 */
public enum Direction {
	Unkown_Value, Left, Right, Up, Down, Left_up, Left_down, Right_up, Right_down
}
