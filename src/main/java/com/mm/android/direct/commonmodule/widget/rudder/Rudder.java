/*
 * Draws a joystick: an outer wheel bitmap, a direction overlay rotated to the current sector, and
 * a knob bitmap that follows the finger. onSizeChanged derives the wheel and knob radii from the
 * view's smaller side and from the knob bitmap height read in init. onTouchEvent keeps a small
 * state in mDownState. Pressing inside the knob lets it be dragged within a circle, and each move
 * reports one of eight directions, or Unkown_Value near the center, to the RudderListener. Release
 * recenters the knob. unit recycles the bitmaps, after which onDraw draws nothing.
 */
package com.mm.android.direct.commonmodule.widget.rudder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.commonmodule.utility.MathUtils;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.logic.R;
import com.mm.uc.IWindowListener.Direction;

/**************************************************************************************************
* 方向操纵控制杆控件
**************************************************************************************************/

@SuppressLint("DrawAllocation")
public class Rudder extends View
{
    /**
     * 操纵杆移动
     */
    public final static int ACTION_RUDDER = 1;
    /**
     * This is another value for the which argument; only ACTION_RUDDER is sent by this class.
     */
    public final static int ACTION_ATTACK = 2;
    
    private Bitmap mBigCircleBg;          // 外轮图片
    private Bitmap mBigCircleBg_h;        // 外轮方向高亮图片
    private Bitmap mSmallCircleBg;        // 操纵杆图片

    private int mWidth;                   // 宽度
    private int mHeight;                  // 高度
    private Paint mPaint;		          // 画笔
	/**
	 * onSizeChanged replaces this with the view center, so (100,100) is used only until the first
	 * size change.
	 */
	private Point mCtrlPoint  = new Point(100,100);     // 摇杆的中心位置 :单位（相对控件左上角的像素） 
	/**
	 * Half the knob bitmap height, set in init; onSizeChanged uses it to keep the wheel inside the
	 * view.
	 */
	private float mSolidRudderRadius = 60;//静止状态时方向杆的半径
	/**
	 * The knob is drawn at this radius, and a press closer than this grabs it. onSizeChanged sets
	 * it to 17/40 of the wheel radius.
	 */
	private float mChangeRudderRadius = 60;//移动后方向杆的半径
	private int mWheelRadius = 100;//外轮半径
	private Point mRockerPosition;	  // 摇杆当前位置
	
	/**
	 * Touch state: 1 while dragging the knob, 2 while moving the whole view, 3 for a press outside
	 * the knob that has no effect, and 0 after release.
	 */
	private int mDownState;

	private RudderListener listener = null;
	private boolean mCanTouch = true;
	

	/**
	 * Rudder 构造函数
	 * 
	 * @param context the param from usr.
	 */
    public Rudder(Context context) 
    {
		super(context);
		init();
	}
    
	/**
	 * Rudder 构造函数
	 * 
	 * @param context the param from usr.
	 * @param attributeSet the param from usr.
	 */
    public Rudder(Context context, AttributeSet attributeSet) 
    {
		super(context, attributeSet);
		init();
	}

    /**
     * 初始化数据和资源信息
     */
    private void init()
    {
    	setBackgroundColor(Color.TRANSPARENT);
    	setKeepScreenOn(true);
	    mCanTouch = true;
		mPaint = new Paint();
		mPaint.setColor(Color.GREEN);
		mPaint.setAntiAlias(true);
		mRockerPosition = new Point(mCtrlPoint);
		
		setFocusable(true);
		setFocusableInTouchMode(true);
		if (mHeight != 0) {
		    layout(hideX,hideY,hideX+mWidth,hideY+mHeight);
		}
		
		if (mBigCircleBg == null) {
		    mBigCircleBg = BitmapFactory.decodeResource(getResources(), R.drawable.livepreview_body_preview_ptzbg_n);
		}
		
		if (mBigCircleBg_h == null) {
		    mBigCircleBg_h = BitmapFactory.decodeResource(getResources(), R.drawable.livepreview_body_preview_ptzbg_h);
		}
		
		if (mSmallCircleBg == null) {
		    mSmallCircleBg = BitmapFactory.decodeResource(getResources(), R.drawable.livepreview_body_preview_ptzbutton_n);
		}
        
        // This must be set before onSizeChanged runs, because it reads this value to compute the
        // wheel radius.
        mSolidRudderRadius = (float) (mSmallCircleBg.getHeight() / (2.0));
	}

	@Override
	protected void finalize() throws Throwable 
	{
	    if (null != mBigCircleBg) 
	    {
            mBigCircleBg.recycle();
        }
	    
	    if (null != mBigCircleBg_h)
	    {
	        mBigCircleBg_h.recycle();
	    }
        
        if (null != mSmallCircleBg) 
        {
            mSmallCircleBg.recycle();
        }
        super.finalize();
    }
    
    /**
     * 释放罗盘的资源信息
     */
    public void unit()
    {
        // Each bitmap is recycled and nulled. onDraw then skips drawing because mBigCircleBg is
        // null.
        if (null != mBigCircleBg) 
        {
            mBigCircleBg.recycle();
            mBigCircleBg = null;
        }
        if (null != mBigCircleBg_h)
        {
            mBigCircleBg_h.recycle();
            mBigCircleBg_h = null;
        }
        
        if (null != mSmallCircleBg) 
        {
            mSmallCircleBg.recycle();
            mSmallCircleBg = null;
        }
        
    }
    
    @Override
    protected void onDraw(Canvas canvas) 
    {
        super.onDraw(canvas);
        if (null != mBigCircleBg && !mBigCircleBg.isRecycled()) 
        {
            try 
            {
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                    Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                Rect rect = new Rect(0, 0, mBigCircleBg.getWidth(), mBigCircleBg.getHeight());
                // The square starts at half the knob radius and spans the wheel diameter, so its
                // center is len from the top-left, the same point as mCtrlPoint. For example,
                // radius 30 and wheel 135 give 15..285 around 150.
                RectF rectF = new RectF(mSolidRudderRadius/2, mSolidRudderRadius/2, mSolidRudderRadius/2+2*mWheelRadius, mSolidRudderRadius/2+2*mWheelRadius);
                canvas.drawBitmap(mBigCircleBg, rect, rectF, paint);
                
                if (mShowDirectPic)
                {
                    // The overlay is drawn around the control center and rotated by mAngle from
                    // directConvert, so one image serves all eight directions.
                    canvas.save();
                    canvas.translate(mCtrlPoint.x,mCtrlPoint.y);
                    canvas.rotate(mAngle);
                    
                    Rect rect_h = new Rect(0, 0, mBigCircleBg_h.getWidth(), mBigCircleBg_h.getHeight());
                    RectF rectF_h = new RectF(-mWheelRadius, -mWheelRadius, mWheelRadius, mWheelRadius);
                    canvas.drawBitmap(mBigCircleBg_h, rect_h, rectF_h, paint);
                    
                    canvas.restore();
                    
                }
                
                
                Rect rect2 = new Rect(0, 0, mSmallCircleBg.getWidth(), mSmallCircleBg.getHeight());
                // The knob bitmap is scaled to a square of side 2*mChangeRudderRadius centered on
                // mRockerPosition.
                RectF rectF2 = new RectF(mRockerPosition.x-mChangeRudderRadius, mRockerPosition.y - mChangeRudderRadius, mRockerPosition.x + mChangeRudderRadius, mRockerPosition.y + mChangeRudderRadius);
                canvas.drawBitmap(mSmallCircleBg, rect2,rectF2,paint);
            } 
            catch (Exception e) 
            {
                e.printStackTrace();
            }
            
        }
    }

    private float mAngle;
    private boolean mShowDirectPic;
    
    /**
     * The view is laid out here after a state-2 release, and in init when mHeight is non-zero.
     */
    private int hideX, hideY;
    
    /**
     * 设置父容器宽高, 用于限制拖动范围
     * @param parentWidth parentWidth
     * @param parentHeight parentHeight
     */
    public void setParentWidthAndHeight(int parentWidth, int parentHeight) 
    {
        mParentWidth = parentWidth;
        mParentHeight = parentHeight;
    }

	/**
     * 设置监听事件
     * @param rockerListener rockerListener
     */
    public void setRudderListener(RudderListener rockerListener) 
    {
		listener = rockerListener;
	}
    private int mParentWidth;
    private int mParentHeight;

    private int firstX, firstY,lastX,lastY,dCtrlPointx,dCtrlPointy;
		
    
    @Override
	public boolean onTouchEvent(MotionEvent event) 
    {
	    // While disabled by enable(false), touches are still consumed but do nothing.
	    if (!mCanTouch) {
	        return true;
	    }
		// 获取当前点到控制中心的距离
		int len = MathUtils.getLength(mCtrlPoint.x, mCtrlPoint.y, event.getX(), event.getY());

		switch (event.getAction() & MotionEvent.ACTION_MASK) 
		{
		case MotionEvent.ACTION_DOWN:
			// Grabbing the knob records the offset between finger and center, so the knob does not
			// jump to the finger. A press in the band between the knob radius and 5 px beyond it
			// leaves mDownState unchanged.
			if (len < mChangeRudderRadius) //点在中央小圆内	
			{ 
				mDownState = 1;
				firstX = (int)event.getX();
				firstY = (int)event.getY();
				dCtrlPointx = firstX - mCtrlPoint.x;
				dCtrlPointy = firstY - mCtrlPoint.y;
				lastX = firstX;
				lastY = firstY;
			}
			else if (len > mChangeRudderRadius + 5 && len <= mWheelRadius) //点在外轮范围内
			{	
			    mDownState = 3;
			}
			else if (len > mWheelRadius)// 点在外轮之外
			{
			    mDownState = 3;
			}
			break;
			
		case MotionEvent.ACTION_MOVE:
			
			if (mDownState == 1)
			{
				/**如果拖动距离小于摇杆的活动范围*/            	
			    int dragLen = MathUtils.getLength(firstX, firstY, event.getX(),event.getY());
			    // Drag distance is measured from the first touch. The knob may travel up to the
			    // wheel radius minus half the knob radius. For example, wheel 135 and knob 57
			    // allow 106.5, and past that getBorderPoint gets radius 106.
			    if (dragLen <= mWheelRadius - mChangeRudderRadius/2.0f) 
				{         		
			    	mRockerPosition.set((int) event.getX()-dCtrlPointx, (int) event.getY()-dCtrlPointy);
				}
				else
				{//如果超出摇杆的活动范围，则只在边界圆上绘制小球
					mRockerPosition= MathUtils.getBorderPoint(mCtrlPoint, 
							new Point((int) event.getX()-(firstX-mCtrlPoint.x), (int) event.getY()-(firstY-mCtrlPoint.y)), 
							(int) (mWheelRadius - mChangeRudderRadius/2.0f));
				}
				
	            if (null != listener) 
	            {
	               /**拖动距离不小于方向杆半径时才触发方向事件*/
	               if (dragLen >= mChangeRudderRadius) 
	               {//判断是否显示箭头图片
	                   mShowDirectPic = true;
	                   float radian = MathUtils.getRadian(mCtrlPoint, new Point((int)event.getX(),(int)event.getY()));
	                   int oAngle = getAngleConvert(radian);//得到角度
	                   Direction mDirection = directConvert(oAngle);//得到方向
	                   listener.onSteeringWheelChanged(ACTION_RUDDER, mDirection);
	               }
	               else
	               {
	                   mShowDirectPic = false;
	                   listener.onSteeringWheelChanged(ACTION_RUDDER, Direction.Unkown_Value);
	               }
	            }
	            lastX = (int)event.getX();
	            lastY = (int)event.getY();
			}
			else if (mDownState == 2)
			{
			    // Moves the view by the raw-coordinate change since the last event. It is clamped
			    // at 0 on the left and top, and at the parent size on the right and bottom only
			    // when mParentHeight is positive.
			    int dx = (int)(event.getRawX() - lastX);
	            int dy =  (int)(event.getRawY() - lastY);
	            int left = getLeft() + dx;
	            int top = getTop() + dy;
	            int right = getRight() + dx;
	            int bottom = getBottom() + dy;
	            
	            if (left < 0) {
                    left = 0;
                    right = getWidth();
                }
	            
                if (top < 0) {
                    top = 0;
                    bottom = top + getHeight();
                }
                
	            if (mParentHeight > 0) {
	                
                    if (right > mParentWidth) {
                        right = mParentWidth;
                        left = right - getWidth();
                    }
                    
                    if (bottom > mParentHeight) {
                        bottom = mParentHeight;
                        top = bottom - getHeight();
                    }
                }
	            layout(left, top, right, bottom);
	            lastX = (int)event.getRawX();
	            lastY = (int)event.getRawY();
			}
			
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:

		    if (mDownState == 1) {
		        mShowDirectPic = false;
		        // On release the knob goes back to a new copy of the center and the listener
		        // receives Unkown_Value.
		        mRockerPosition = new Point(mCtrlPoint);
		        if (null != listener) 
		        {
		            listener.onSteeringWheelChanged(ACTION_RUDDER, Direction.Unkown_Value);
		        }
            }
		    else if (mDownState == 2)
		    {
                int dx = (int)(event.getRawX() - lastX);
                int dy =  (int)(event.getRawY() - lastY);
                int left = getLeft() + dx;
                int top = (int)(getTop() + dy);

                // dwidth and dheight are 5% of the size, half of a 10% enlargement, and are added
                // to the drop position.
                int dwidth = (int)((1.1 * mWidth - mWidth) / 2.0);
                int dheight = (int)((1.1 * mHeight - mHeight) / 2.0);
                
                hideX = left+dwidth;
                hideY = top+dheight;
                
                layout(hideX, hideY, hideX+mWidth, hideY+mHeight);
		    }
		    
		    // Resetting all tracking means the next press starts from state 0.
		    firstX = 0;
		    firstY = 0;
		    lastX = 0;
		    lastY = 0;
		    mDownState = 0;
		    invalidate();
		    break;
		default:
			break;
		}
		return true;
	}

	/**
     * 按角度划分为八个方向, 并设置方向箭头的旋转角度
     * @param oAngle oAngle
     * @return 枚举方向
     */
    private Direction directConvert(int oAngle) 
    {
        Direction mDirection = Direction.Left;
    	// The 0..360 angle is split into eight 45-degree sectors centered on 0, 45 ... 315. mAngle
    	// is the overlay rotation: 0 for Up, rising clockwise by 45 per sector. For example, 100
    	// gives Up with rotation 0, and 300 gives Right_down with rotation 135.
    	if ((oAngle<=22.5) || (oAngle>337.5)) 
        {
            mDirection = Direction.Right;
            mAngle = 90.0f;
        }
        else if (oAngle>22.5 && oAngle<=67.5) 
        {            	
        	mDirection = Direction.Right_up;
            mAngle = 45.0f;
        }
        else if (oAngle>67.5 && oAngle<=112.5) 
        {            	
        	mDirection = Direction.Up;
            mAngle = 0.0f;
        }
        else if (oAngle>112.5 && oAngle<=157.5) 
        {            	
        	mDirection = Direction.Left_up;
            mAngle = 315.0f;
        }
        else if (oAngle>157.5 && oAngle<=202.5) 
        {              	
        	mDirection = Direction.Left;
            mAngle = 270.0f;
        }
        else if (oAngle>202.5 && oAngle<=247.5)
        {            	
        	mDirection = Direction.Left_down;
            mAngle = 225.0f;
        }
        else if (oAngle>247.5 && oAngle<=292.5) 
        {
            mDirection = Direction.Down;
            mAngle = 180.0f;
		}
        else if (oAngle>292.5 && oAngle<=337.5) 
        {
            mDirection = Direction.Right_down;
            mAngle = 135.0f;
		}
        
        return mDirection;			
	}

    /**
     * 获取角度从0~360度
     * @param radian radian
     * @return 角度
     */
    private int getAngleConvert(float radian) 
    {
    	// The radian is rounded to whole degrees. Negative values become positive, and
    	// non-negative values become 360 minus the value. For example, -90 gives 90 (Up), 90 gives
    	// 270 (Down), and 0 gives 360, which directConvert treats as Right.
    	int tmp = (int) Math.round(radian / Math.PI * 180);
    	return tmp < 0 ? -tmp : 180 - tmp + 180;
    }

    public interface RudderListener 
    {
		/**
		 * 摇杆状态改变
		 * 
		 * @param which 操纵杆
		 * @param direction 方向
		 */
		public void onSteeringWheelChanged(int which, Direction direction);
	}

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) 
    {
    	super.onSizeChanged(w, h, oldw, oldh);
    	// The radii follow the smaller side. For 300x300 with a 60-pixel-tall knob bitmap: len is
    	// 150, the wheel is 150-15=135, the knob is 135*17/40=57 in integer math, and the center
    	// is (150,150).
    	int len = Math.min(w, h)/2;
    	mWheelRadius = (int) (len - mSolidRudderRadius/2.0f);
    	mChangeRudderRadius = mWheelRadius*17/40;
        mCtrlPoint.set(len, len);
        mRockerPosition.set(len, len);
        
        LogHelper.d("rudder", "mWheelRadius:" + mWheelRadius, null);
        postInvalidate();  
    	
    }
    
    /**
     * Besides the enabled state set through UIUtility, mCanTouch makes onTouchEvent ignore input.
     */
    public void enable(boolean enabled) {
        UIUtility.setEnabled(this, enabled);
        mCanTouch = enabled;
    }
    
}
