/*
 * Draws a colour wheel and turns touches into colours. onSizeChanged centres the wheel and builds
 * two shaders, a hue sweep with a white radial fade over it. onTouchEvent converts the touch point
 * to a hue from its angle and a saturation from its distance, moves the marker and notifies the
 * listener. onDraw paints both layers and then the marker.
 */
package com.tordatia.home.rgbctrl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 色盘：角度为色相，离圆心的距离为饱和度（圆心为白色）。点击或拖动选色，
 * 选中的颜色通过 onColorChangedListener 回调出去
 */
public class ColorPickerView extends View {

	/**
	 * 颜色改变的回调，注意参数的顺序为 red, blue, green
	 */
	public interface onColorChangedListener {
		void colorChanged(int red, int blue, int green);
	}

	//没有给出大小时的默认直径
	private static final int DEFAULT_SIZE = 300;

	private Paint huePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float centerX, centerY, radius;
	//选中的位置
	private float markX = -1, markY = -1;
	private int lastColor;
	private onColorChangedListener listener;

	public ColorPickerView(Context context) {
		this(context, null);
	}

	public ColorPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		markPaint.setStyle(Paint.Style.STROKE);
		markPaint.setStrokeWidth(3);
		markPaint.setColor(Color.BLACK);
	}

	public void setColorChangedListener(onColorChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = resolveSize(DEFAULT_SIZE, widthMeasureSpec);
		int h = resolveSize(DEFAULT_SIZE, heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		centerX = w / 2f;
		centerY = h / 2f;
		// Four pixels are kept free at the edge, and radius is at least 1, so the division in
		// onTouchEvent is never by zero.
		radius = Math.max(1, Math.min(w, h) / 2f - 4);
		// 色相按角度排列，与 onTouchEvent 中的换算一致
		int[] hues = new int[7];
		for (int i = 0; i < hues.length; i++) {
			// Stops run 0, 60, ... 300 and back to 0 degrees, so the sweep closes without a seam
			// at its start angle.
			hues[i] = Color.HSVToColor(new float[] { i * 60f % 360, 1f, 1f });
		}
		huePaint.setShader(new SweepGradient(centerX, centerY, hues, null));
		// Opaque white at the centre fading to transparent at the rim gives saturation 0 in the
		// middle and 1 at the edge.
		whitePaint.setShader(new RadialGradient(centerX, centerY, radius,
				Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawCircle(centerX, centerY, radius, huePaint);
		canvas.drawCircle(centerX, centerY, radius, whitePaint);
		if (markX >= 0) {
			canvas.drawCircle(markX, markY, 10, markPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float dx = event.getX() - centerX;
		float dy = event.getY() - centerY;
		float distance = (float) Math.sqrt(dx * dx + dy * dy);
		int action = event.getAction();
		// A press outside the wheel is declined so the view does not capture it; other actions
		// such as cancel are consumed without any change.
		if (action == MotionEvent.ACTION_DOWN && distance > radius) {
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
				&& action != MotionEvent.ACTION_UP) {
			return true;
		}
		if (distance > radius) {
			// 拖到圆外时取圆周上的颜色
			dx = dx * radius / distance;
			dy = dy * radius / distance;
			// For radius 100 and an offset of (0, 200), dx and dy become (0, 100) and saturation
			// becomes 1.
			distance = radius;
		}
		// With y pointing down, atan2 grows clockwise, as the sweep does, so a point straight
		// right is hue 0 (red) and a point straight below is hue 90.
		float hue = (float) Math.toDegrees(Math.atan2(dy, dx));
		if (hue < 0) {
			hue += 360;
		}
		int color = Color.HSVToColor(new float[] { hue, distance / radius, 1f });
		markX = centerX + dx;
		markY = centerY + dy;
		invalidate();
		// A press always reports; moves and releases report only when the colour differs from the
		// last one sent.
		if (action == MotionEvent.ACTION_DOWN || color != lastColor) {
			lastColor = color;
			if (listener != null) {
				listener.colorChanged(Color.red(color), Color.blue(color), Color.green(color));
			}
		}
		return true;
	}
}
