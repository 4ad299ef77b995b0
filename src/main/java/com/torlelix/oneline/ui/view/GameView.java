/*
 * Draws and drives a one-stroke puzzle board. setGameDataModel loads a level: it clears the old
 * children, builds a 25dp point view and a hidden burst view for each level point, and hands the
 * data to the presenter. Touches become point picks: the first touched point starts the path, and
 * later ones go to the presenter to connect, which moves the marker back through showPoint. onDraw
 * paints the level's own lines, then the selected path over them, then a line from the current
 * point to the finger. Level coordinates are multiplied by scale when point views are placed and
 * on each draw, while touch coordinates stay raw pixels.
 */
package com.torlelix.oneline.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlelix.oneline.R;
import com.torlelix.oneline.base.BaseView;
import com.torlelix.oneline.presenter.GamePresenter;
import com.torlelix.oneline.presenter.view.PointContract;
import com.torlelix.oneline.util.ScreenUtils;
import com.torlelix.oneline.model.bean.GameDataModel;
import com.torlelix.oneline.model.bean.GameLevelDataModel;
import com.torlelix.oneline.model.bean.LineDirectionModelType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameView extends BaseView<GamePresenter> implements PointContract.PointView2 {

    /**
     * Last point of the drawn path. It is null until a point is picked, and again after reset or
     * setGameDataModel; while it is null, the next touch on a point starts a new path instead of
     * connecting.
     */
    private PointView currentPoint;
    private CircleAnimalView animalView;
    private Paint linePaint;//原有的关卡本身的线-普通的线
    private Paint dashedPaint;//原有的关卡本身的线-虚线

    private Paint defaultPaint;     // 默认颜色（包括1次和0次用过的轨迹）
    private Paint firstDrawPaint;   // 第一次被画过的默
    private Paint secondDrawPaint;  // 第二次被画过的默
    private Paint arrowPaint;       // 箭头paint

    /**
     * Keyed by the point's x then y as decimal text joined by a comma, e.g. point (3,15) gives
     * "3,15"; showCurrentPoint builds the same key to find a point's burst view.
     */
    private HashMap<String,CircleMaxAnimalView> maxAnimalViews;
    /**
     * Finger position in view pixels, with -1 meaning no finger down. Move events store whole
     * pixels because of the int casts, and up sets both back to -1 so the line to the finger
     * disappears.
     */
    private float touchX = -1;//触摸点坐标未初始化
    private float touchY = -1;
    /**
     * Multiplies level coordinates into view pixels. Point views read it only when
     * setGameDataModel creates them, while drawing reads it on every onDraw.
     */
    private float scale = 1;//屏幕缩放
    /**
     * Set by lockTouch and cleared only by setGameDataModel; while set, every touch is refused.
     */
    private boolean touchLocked = false;//阻塞触摸事件

    public GameView(Context context) {
        super(context);
    }

    public GameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayout() {
        return 0;
    }

    @Override
    protected void initViews() {
        getGameViewComponent().inject(this);

    }
    @Override
    protected void initData() {

    }
    @Override
    public void init() {
        super.init();
        initPresenter();
        initPaints();
    }
    private void initPaints() {
        // The whole view renders in a software layer, so every line and dash effect below is drawn
        // on the CPU.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // A 10dp stroke shared by level lines, path lines and the finger line. The dash intervals
        // below are raw pixels, 15 drawn then 5 skipped, so they do not change with screen
        // density.
        int strokeSize = ScreenUtils.dpToPx(getContext(), 10);

        arrowPaint = new Paint();
        arrowPaint.setColor(getResources().getColor(R.color.arrowsColor));
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStrokeCap(Paint.Cap.ROUND);
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(ScreenUtils.dpToPx(getContext(), 5));

        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.line_color));//线条颜色
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(strokeSize);//线条粗细

        dashedPaint= new Paint();
        dashedPaint.setColor(getResources().getColor(R.color.line_color));
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setStrokeWidth(strokeSize);
        dashedPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));//虚线

        defaultPaint = new Paint();
        defaultPaint.setColor(getResources().getColor(R.color.paintDefault));
        defaultPaint.setAntiAlias(true);
        defaultPaint.setStrokeWidth(strokeSize);//线条粗细

        firstDrawPaint = new Paint();
        firstDrawPaint.setColor(getResources().getColor(R.color.firstDrawColor));
        firstDrawPaint.setStyle(Paint.Style.STROKE);
        firstDrawPaint.setStrokeWidth(strokeSize);
        firstDrawPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));

        secondDrawPaint = new Paint();
        secondDrawPaint.setColor(getResources().getColor(R.color.secondDrawColor));
        secondDrawPaint.setStyle(Paint.Style.STROKE);
        secondDrawPaint.setStrokeWidth(strokeSize);
        secondDrawPaint.setPathEffect(new DashPathEffect(new float[]{15, 5}, 0));

    }


    private void initPresenter() {
        presenter.resetGame();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a level is loaded. Level lines go first so the player's path is
        // painted on top of them.
        if (presenter.getGameData() == null || presenter.getGameData().getGameLevelDataModel() == null) {
            return;
        }
        drawLevelLines(canvas);//绘制题目给定的线
        drawPathLines(canvas);//绘制新建的线
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for a down event also means Android sends no further events of that
        // gesture here.
        if (touchLocked) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        // A down on a point either starts the path, or, when a path exists, asks the presenter to
        // connect the current point to it; the presenter then moves currentPoint through
        // showPoint.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//按下-找到步长内的点迅速执行连接线
            PointView pointView = presenter.findTouchedPoint(x,y);
            if (pointView != null) {
                if(currentPoint == null)
                {
                    currentPoint = pointView;
                    presenter.getSelectedPoints().add(currentPoint);
                    showCurrentPoint();
                }else
                {
                    presenter.connectPoints(currentPoint,pointView,false);
                }

            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {//滑动-找到步长内的点执行连接线
            // Dragging onto a point with no path yet starts one, as a down would. Otherwise
            // findNextPoint searches from the current point using scale, and any hit is connected
            // the same way.
            touchX=(int)x;
            touchY=(int)y;
            if (currentPoint == null) {
                PointView touchCurrentPoint = presenter.findTouchedPoint(x,y);
                if (touchCurrentPoint != null) {
                    currentPoint = touchCurrentPoint;
                    presenter.getSelectedPoints().add(currentPoint);
                    showCurrentPoint();
                }
            } else {
                PointView nextPoint = presenter.findNextPoint(x,y,currentPoint,scale,getContext());
                if (nextPoint != null) {
                    presenter.connectPoints(currentPoint,nextPoint,false);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {//松开-松开了不再连接线
            // Up only hides the finger line; currentPoint stays, so the next touch continues the
            // same path.
            touchX=-1;
            touchY=-1;
        }
        // Each accepted event redraws and asks the presenter to check for a finished level.
        // Returning true keeps the rest of the gesture coming to this view.
        invalidate();
        presenter.checkLevelComplete();
        return true;
    }



    @Override
    public void showPoint(PointView pointView) {
        // The presenter sets the current point here; the line sound plays before the marker
        // moves.
        currentPoint = pointView;
        presenter.getSoundManager().playOneLine();
        showCurrentPoint();

    }

    private void showCurrentPoint() {
        // The marker is made on first use and added at index 0, under the other children.
        // setGameDataModel drops it, so a fresh one is made for each level.
        if (animalView == null) {
            animalView = new CircleAnimalView(getContext());
            RelativeLayout.LayoutParams layoutParams = new LayoutParams(ScreenUtils.dpToPx(getContext(),25), ScreenUtils.dpToPx(getContext(),25));
            animalView.setLayoutParams(layoutParams);
            addView(animalView, 0);
        }
        animalView.setVisibility(VISIBLE);
        // The marker is the same 25dp size as the point views, so copying the point view's top and
        // left places it exactly over that point.
        LayoutParams layoutParams = (LayoutParams) animalView.getLayoutParams();
        layoutParams.topMargin = currentPoint.getTop();
        layoutParams.leftMargin = currentPoint.getLeft();
        animalView.setLayoutParams(layoutParams);
        //播放特效
        String key = ""+currentPoint.getPoint().x+","+currentPoint.getPoint().y;
        CircleMaxAnimalView burstView = maxAnimalViews.get(key);
        if(burstView!=null)
        {
            burstView.setVisibility(VISIBLE);
            burstView.startBurst();
        }

    }
    private void hideAnimal() {
        if (animalView != null) {
            animalView.setVisibility(GONE);
        }
    }

    // 选点时候连接线颜色：正反两个方向都记录过时用第二次的颜色
    private Paint getLinePaint(Point start, Point end) {
        // Keys are start then end coordinates: (1,2) to (3,4) gives "1,2,3,4", and its reverse is
        // "3,4,1,2". Only whether each key exists counts here, not its stored number, so the
        // second paint shows once both directions have been recorded.
        String lid_key = ""+start.x+","+start.y+","+end.x+","+end.y;
        String lid_key_reverse = ""+end.x+","+end.y+","+start.x+","+start.y;
        boolean hasKey = presenter.getLineUsage().containsKey(lid_key);
        boolean hasReverseKey = presenter.getLineUsage().containsKey(lid_key_reverse);

        if(hasKey && hasReverseKey){
            return secondDrawPaint;
        }
        return firstDrawPaint;
    }
    // 画线时候线颜色
    private Paint getOverlapPaint(Point start, Point end) {
        String lid_key = ""+start.x+","+start.y+","+end.x+","+end.y;
        String lid_key_reverse = ""+end.x+","+end.y+","+start.x+","+start.y;
        // Unlike getLinePaint, this adds the stored counts of both directions, with a missing key
        // adding 0. Forward 1 plus reverse 1 gives 2, and forward 2 alone also gives 2; both pick
        // the second paint, while a total of 1 keeps the first.
        int usage=0;
        if (presenter.getLineUsage().containsKey(lid_key)){
            usage += presenter.getLineUsage().get(lid_key);
        }
        if (presenter.getLineUsage().containsKey(lid_key_reverse)){
            usage += presenter.getLineUsage().get(lid_key_reverse);
        }

        if(usage >= 2){
            return secondDrawPaint;
        }
        return firstDrawPaint;
    }

    // 绘制新连线
    private void drawPathLines(Canvas canvas) {
        ArrayList<PointView> selectedList = presenter.getSelectedPoints();
        // Each neighbouring pair of selected points is one segment, so n points draw n-1 segments
        // and a list of zero or one point draws none. The presenter supplies each pair's line
        // type.
        for (int i = 0; i < selectedList.size() - 1; i++) {
            int dirC = presenter.getLineDirection(selectedList.get(i).getPoint(),selectedList.get(i + 1).getPoint());
            if(dirC == LineDirectionModelType.STATE_NO_WAY){// 双向箭头
                canvas.drawLine(selectedList.get(i).getPoint().x*scale, selectedList.get(i).getPoint().y*scale, selectedList.get(i + 1).getPoint().x*scale, selectedList.get(i + 1).getPoint().y*scale, defaultPaint);
            }
            else if(dirC == LineDirectionModelType.STATE_ONE_WAY){// 正方向箭头
                canvas.drawLine(selectedList.get(i).getPoint().x*scale, selectedList.get(i).getPoint().y*scale, selectedList.get(i + 1).getPoint().x*scale, selectedList.get(i + 1).getPoint().y*scale, defaultPaint);
                drawArrowHead(canvas,selectedList.get(i).getPoint().x*scale, selectedList.get(i).getPoint().y*scale, selectedList.get(i + 1).getPoint().x*scale, selectedList.get(i + 1).getPoint().y*scale);
            }
            else if(dirC == LineDirectionModelType.STATE_TWO_WAY){
                // isLineForward only swaps which end the stroke starts from, which moves where the
                // dash pattern begins. The paint is still chosen for point i to point i+1 either
                // way.
                if(presenter.isLineForward())
                {
                    canvas.drawLine(selectedList.get(i).getPoint().x*scale, selectedList.get(i).getPoint().y*scale, selectedList.get(i + 1).getPoint().x*scale, selectedList.get(i + 1).getPoint().y*scale, getLinePaint(selectedList.get(i).getPoint(),selectedList.get(i + 1).getPoint()));
                }else{
                    canvas.drawLine(selectedList.get(i + 1).getPoint().x*scale, selectedList.get(i + 1).getPoint().y*scale, selectedList.get(i).getPoint().x*scale, selectedList.get(i).getPoint().y*scale , getLinePaint(selectedList.get(i).getPoint(),selectedList.get(i + 1).getPoint()));
                }

            }
            else if(dirC == LineDirectionModelType.STATE_TWO2_WAY){
                // Same end swap as for STATE_TWO_WAY, but the colour comes from the summed usage
                // counts of getOverlapPaint.
                if(presenter.isLineForward())
                {
                    canvas.drawLine(selectedList.get(i).getPoint().x*scale, selectedList.get(i).getPoint().y*scale, selectedList.get(i + 1).getPoint().x*scale, selectedList.get(i + 1).getPoint().y*scale, getOverlapPaint(selectedList.get(i).getPoint(),selectedList.get(i + 1).getPoint()));
                }else{
                    canvas.drawLine(selectedList.get(i + 1).getPoint().x*scale, selectedList.get(i + 1).getPoint().y*scale, selectedList.get(i).getPoint().x*scale, selectedList.get(i).getPoint().y*scale , getOverlapPaint(selectedList.get(i).getPoint(),selectedList.get(i + 1).getPoint()));
                }
            }
            else if(dirC == LineDirectionModelType.STATE_ONE2_WAY){// 反方向箭头
                canvas.drawLine(selectedList.get(i).getPoint().x*scale, selectedList.get(i).getPoint().y*scale, selectedList.get(i + 1).getPoint().x*scale, selectedList.get(i + 1).getPoint().y*scale, defaultPaint);
                drawArrowHead(canvas,selectedList.get(i).getPoint().x*scale, selectedList.get(i).getPoint().y*scale, selectedList.get(i + 1).getPoint().x*scale, selectedList.get(i + 1).getPoint().y*scale);

            }
        }
        if (currentPoint != null)
        {
            // The finger position is already in pixels, so only the current point is scaled.
            if (touchX!=-1&&touchY!=-1) {
                canvas.drawLine(currentPoint.getPoint().x*scale, currentPoint.getPoint().y*scale, touchX, touchY, defaultPaint);//手指移动时候绘制点和触摸位置之间的连接线
            }
        }
    }
    // 绘制连线
    public void drawLevelLines(Canvas canvas) {
        // Level lines keep the given begin and end, except STATE_ONE2_WAY, which swaps them so its
        // arrow points from end to begin. The two dashed types draw identically.
        List<GameLevelDataModel.LinesBean> linesList = presenter.getGameData().getGameLevelDataModel().getLines();
        for (int i = 0; i < linesList.size(); i++) {
            if(linesList.get(i).getType()==LineDirectionModelType.STATE_NO_WAY)//默认双箭头
            {
                canvas.drawLine(linesList.get(i).getBeginpoint().getX()*scale, linesList.get(i).getBeginpoint().getY()*scale, linesList.get(i).getEndpoint().getX()*scale, linesList.get(i).getEndpoint().getY()*scale, linePaint);
            }else if(linesList.get(i).getType()==LineDirectionModelType.STATE_ONE_WAY)//单箭头
            {
                canvas.drawLine(linesList.get(i).getBeginpoint().getX()*scale, linesList.get(i).getBeginpoint().getY()*scale, linesList.get(i).getEndpoint().getX()*scale, linesList.get(i).getEndpoint().getY()*scale, linePaint);
                drawArrowHead(canvas,linesList.get(i).getBeginpoint().getX()*scale, linesList.get(i).getBeginpoint().getY()*scale, linesList.get(i).getEndpoint().getX()*scale, linesList.get(i).getEndpoint().getY()*scale);
            }else if(linesList.get(i).getType()==LineDirectionModelType.STATE_TWO_WAY)//双虚线
            {
                canvas.drawLine(linesList.get(i).getBeginpoint().getX()*scale, linesList.get(i).getBeginpoint().getY()*scale, linesList.get(i).getEndpoint().getX()*scale, linesList.get(i).getEndpoint().getY()*scale, dashedPaint);
            }
            else if(linesList.get(i).getType()==LineDirectionModelType.STATE_TWO2_WAY)//单虚线
            {
                canvas.drawLine(linesList.get(i).getBeginpoint().getX()*scale, linesList.get(i).getBeginpoint().getY()*scale, linesList.get(i).getEndpoint().getX()*scale, linesList.get(i).getEndpoint().getY()*scale, dashedPaint);

            }else if(linesList.get(i).getType()==LineDirectionModelType.STATE_ONE2_WAY)//反方向单箭头
            {
                canvas.drawLine(linesList.get(i).getEndpoint().getX()*scale, linesList.get(i).getEndpoint().getY()*scale, linesList.get(i).getBeginpoint().getX()*scale, linesList.get(i).getBeginpoint().getY()*scale, linePaint);
                drawArrowHead(canvas,linesList.get(i).getEndpoint().getX()*scale, linesList.get(i).getEndpoint().getY()*scale, linesList.get(i).getBeginpoint().getX()*scale, linesList.get(i).getBeginpoint().getY()*scale);
            }

        }
    }

    /**
     * 设置游戏关卡道具等
     */
    public void setGameDataModel(GameDataModel gameDataModel) {
        // Order matters here. The marker reference is dropped because removeAllViews detaches it,
        // and the old point and burst views go with it before the new level's views are built.
        // linkAllPoints runs last, after every new point view is in the presenter's list.
        currentPoint = null;
        touchLocked = false;
        hideAnimal();
        animalView = null;
        removeAllViews();//清除所有
        presenter.setGameData(gameDataModel);
        presenter.resetGame();
        initPointViews(gameDataModel);//新关卡重新建点冰添加事件
        presenter.linkAllPoints();

    }

    private void initPointViews(GameDataModel gameDataModel) {

        if(maxAnimalViews!=null){
            maxAnimalViews.clear();
        }
        int len = gameDataModel.getGameLevelDataModel().getPoints().size();
        maxAnimalViews = new HashMap<>(len);
        for (int i = 0; i < len; i++) {
            PointView pointView = new PointView(getContext());
            Point point = new Point();

            point.x = gameDataModel.getGameLevelDataModel().getPoints().get(i).getX();
            point.y = gameDataModel.getGameLevelDataModel().getPoints().get(i).getY();

            pointView.setPoint(point);
            LayoutParams layoutParams = new LayoutParams(ScreenUtils.dpToPx(getContext(), 25), ScreenUtils.dpToPx(getContext(),25));
            // Each view is centred on its scaled point. At scale 2, a point at (100,40) with a
            // 50px view gets leftMargin 200-25=175 and topMargin 80-25=55, with width/2 rounding
            // down.
            layoutParams.leftMargin = (int) (point.x*scale - layoutParams.width/ 2);
            layoutParams.topMargin = (int) (point.y*scale - layoutParams.height/ 2);
            pointView.setLayoutParams(layoutParams);
            addView(pointView);
            presenter.getAllPoints().add(pointView);

            // 初始化compaCat circle 特效
            CircleMaxAnimalView compaCatView = new CircleMaxAnimalView(getContext());
            // The burst view reuses the point view's LayoutParams, so it has the same size and
            // position.
            compaCatView.setLayoutParams(layoutParams);
            // Inserting at index 1 interleaves the children: with two points they end up as
            // point0, burst1, burst0, point1.
            addView(compaCatView,1);
            compaCatView.setVisibility(View.INVISIBLE);
            // Two points with the same coordinates share one key, and the map keeps only the later
            // burst view.
            maxAnimalViews.put(""+pointView.getPoint().x+","+pointView.getPoint().y,compaCatView);
        }
    }

    /**
     * 播放全部小动物特效
     */
    public void showAllAnimals() {
        // HashMap iteration order is unspecified, so the bursts start in no fixed order.
        for (Map.Entry<String, CircleMaxAnimalView> entry : maxAnimalViews.entrySet()) {
            CircleMaxAnimalView burstView = entry.getValue();
            burstView.setVisibility(VISIBLE);
            burstView.startBurst();
        }

    }

    public void setScale(float newScale){
        // Nothing is redrawn or moved here. The new value takes effect at the next onDraw and the
        // next setGameDataModel.
        scale = newScale;
    }
    public void showHint(int steps) {
        presenter.showHint(steps);
        invalidate();
    }

    public void reset() {
        // Only the path and marker are cleared; the touch lock and any burst views are left as
        // they are.
        hideAnimal();
        presenter.clearSelection();
        currentPoint = null;
        invalidate();
    }

    public void undoLastMove() {
        // Redraws only when the presenter reports that a move was undone; currentPoint is not
        // changed here.
        boolean changed = presenter.undoLastMove();
        if (changed) {
            invalidate();
        }
    }

    @Override
    public void lockTouch() {
        touchLocked = true;
    }

    /**
     * 绘制箭头，通过getRotatedOffset计算箭头坐标
     */
    private void drawArrowHead(Canvas canvas, float startX, float startY, float endX, float endY) {
        // The fraction of the segment, from its start, where the arrow's tip sits.
        float tipFraction = 0.4f;
        float cantX = endX - startX;
        float cantY = endY - startY;
        // The tip sits 40% of the way along the segment, so from (0,0) to (100,0) it lands at
        // (40,0).
        float arrowEndX = startX + cantX * tipFraction;
        float arrowEndY = startY + cantY * tipFraction;
        // Wing length is 30 raw pixels, scaled neither by density nor by scale.
        int arrowSize = 30;//箭头大小
        double arrowAngle = Math.atan(0.6875);//箭头角度
        // 线段的方向(箭头的方向)
        float px = arrowEndX - startX;
        float py = arrowEndY - startY;

        // The tip's direction is rotated by plus and minus the angle, and both 30px results are
        // subtracted from the tip, which puts the wings behind it toward the start. For a
        // rightward segment, the left wing lies at the tip minus (30 cos a, 30 sin a).
        double[] leftPoint = getRotatedOffset(px,py,arrowAngle,arrowSize);
        double[] rightPoint = getRotatedOffset(px,py, -arrowAngle,arrowSize);


        // Wing ends are truncated to whole pixels before the path is built.
        int lx = (int) (arrowEndX - leftPoint[0]);
        int ly = (int) (arrowEndY - leftPoint[1]);
        int rx = (int) (arrowEndX - rightPoint[0]);
        int ry = (int) (arrowEndY - rightPoint[1]);

        Path path = new Path();
        path.moveTo(lx,ly);
        path.lineTo(arrowEndX,arrowEndY);
        path.lineTo(rx,ry);
        canvas.drawPath(path,arrowPaint);
    }
    /**
     * 计算偏移坐标
     */
    private double[] getRotatedOffset(float px, float py, double angle, double length) {
        // A plain 2D rotation of (px,py) by angle, then resized to the given length, so the result
        // is always that long for a non-zero vector. A zero vector makes hypotenuse 0 and both
        // values NaN.
        double newX = px * Math.cos(angle) - py * Math.sin(angle);
        double newY = px * Math.sin(angle) + py * Math.cos(angle);
        double hypotenuse = Math.sqrt(newX * newX + newY * newY);

        double offsetY = newY / hypotenuse * length;
        double offsetX = newX / hypotenuse * length;
        return new double[]{offsetX,offsetY};
    }




}
