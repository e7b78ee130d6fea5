/*
 * Draws a line chart measured in grid cells. setData stores the points, labels and scale and asks
 * for a redraw, and the theme and axis-text setters recolour or relabel the chart and redraw it.
 * onDraw sizes a plot box from the text size, draws a horizontal grid line every averageValue
 * cells and the three vertical-axis texts, then draws a dot for each point and joins the dots with
 * one path. The paints and path are reused on every draw.
 */
package com.talroza.wireless.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * 折线图：纵轴分成若干格，点按格数画出并连成线。纵轴标出最大值、中间值和名称（默认为正确率）。
 */
public class LineGraphicView extends View {
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private ArrayList<Double> yData;
	private ArrayList<String> xLabels;
	private int maxValue = 10;
	private int averageValue = 1;
	private String textYMax = "100%";
	private String textYMid = "50%";
	private String textYType = "正确率";

	public LineGraphicView(Context context) {
		super(context);
		init();
	}

	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Stroke widths and text size are given in dp and scaled by density, so the chart keeps
		// its proportions on any screen.
		float density = getResources().getDisplayMetrics().density;
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(2 * density);
		gridPaint.setStrokeWidth(density / 2);
		textPaint.setTextSize(10 * density);
		// The chart starts in the day theme.
		changeTheme(2);
	}

	/**
	 * @param yData        各点的值（以格为单位，0 到 maxValue）
	 * @param xLabels      各点下方的文字，可为null
	 * @param maxValue     纵轴的格数
	 * @param averageValue 每隔几格画一条横线
	 */
	public void setData(ArrayList<Double> yData, ArrayList<String> xLabels, int maxValue, int averageValue) {
		this.yData = yData;
		this.xLabels = xLabels;
		this.maxValue = maxValue;
		// A step of 0 or less would stop the grid loop in onDraw from advancing, so it is raised
		// to 1.
		this.averageValue = Math.max(1, averageValue);
		invalidate();
	}

	/**
	 * @param theme 1 夜间，2 白天
	 */
	public void changeTheme(int theme) {
		// Any value other than 1 gives the day colours.
		boolean night = theme == 1;
		linePaint.setColor(night ? Color.parseColor("#4A7FB0") : Color.parseColor("#3AA8FF"));
		gridPaint.setColor(night ? Color.parseColor("#444444") : Color.parseColor("#E0E0E0"));
		textPaint.setColor(night ? Color.parseColor("#888888") : Color.GRAY);
		invalidate();
	}

	public void setTextYMax(String text) {
		textYMax = text;
		invalidate();
	}

	public void setTextYMidValue(String text) {
		textYMid = text;
		invalidate();
	}

	public void setTextYType(String text) {
		textYType = text;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float textHeight = textPaint.getTextSize();
		// The left margin holds the axis-name text plus one text height, so the right-aligned
		// labels end half a text height before the plot.
		float left = textPaint.measureText(textYType) + textHeight;
		float top = textHeight * 1.5f;
		float right = getWidth() - textHeight;
		// One and a half text heights stay free above the plot for the axis name and below it for
		// the x labels.
		float bottom = getHeight() - textHeight * 1.5f;
		// This is the height of one cell, and maxValue is floored at 1 so it never divides by
		// zero. For example, a plot 200 px tall with maxValue 10 gives 20 px per cell.
		float cell = (bottom - top) / Math.max(1, maxValue);
		// Lines go at 0, averageValue, twice averageValue and so on, up to maxValue. With maxValue
		// 10 and averageValue 3 they fall at 0, 3, 6 and 9 cells, so the top edge gets no line.
		for (int i = 0; i <= maxValue; i += averageValue) {
			float y = bottom - i * cell;
			canvas.drawLine(left, y, right, y, gridPaint);
		}
		textPaint.setTextAlign(Paint.Align.RIGHT);
		// Adding a third of the text height roughly centres each label on the y of its line.
		canvas.drawText(textYMax, left - textHeight / 2, top + textHeight / 3, textPaint);
		canvas.drawText(textYMid, left - textHeight / 2, (top + bottom) / 2 + textHeight / 3, textPaint);
		// The axis name sits above the plot, half a text height over the top line.
		canvas.drawText(textYType, left - textHeight / 2, top - textHeight / 2, textPaint);
		if (yData == null || yData.isEmpty()) {
			return;
		}
		// Points are spread evenly from the left edge to the right edge. A single point gets step
		// 0 and sits at the left edge.
		float step = yData.size() > 1 ? (right - left) / (yData.size() - 1) : 0;
		path.reset();
		textPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < yData.size(); i++) {
			float x = left + i * step;
			// Values above maxValue are drawn on the top line. For example, with maxValue 10 and a
			// 20 px cell, the value 4.5 is drawn at bottom minus 90.
			float y = bottom - (float) Math.min(maxValue, yData.get(i)) * cell;
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
			// Each point gets a circle with a radius of 1.5 stroke widths in the line paint, so it
			// is drawn as an outline because that paint strokes.
			canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 1.5f, linePaint);
			// Labels past the end of xLabels are skipped, so a shorter label list leaves the later
			// points unlabelled.
			if (xLabels != null && i < xLabels.size()) {
				canvas.drawText(xLabels.get(i), x, getHeight() - textHeight / 3, textPaint);
			}
		}
		// The path is drawn once, after the loop, so the line is stroked a single time over all
		// the points.
		canvas.drawPath(path, linePaint);
	}
}
