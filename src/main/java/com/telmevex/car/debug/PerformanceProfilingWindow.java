/*
 * Rendering statistics overlay. Every half second the update thread walks the shared world and
 * counts all objects, the visible ones, and the triangles and vertices of visible meshes, counting
 * each distinct mesh once. It then copies the draw call counter and posts a redraw of six text
 * views, including frames per second. The world, game controller and draw call count are public
 * static fields that must be set before the window opens, and they are cleared when the service is
 * destroyed.
 */
package com.telmevex.car.debug;

import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.threed.jpct.Mesh;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;
import com.telmevex.woo3d.context.GameController;
import com.telmevex.woo3d.util.AnimationManager;

import java.util.Arrays;
import java.util.Enumeration;

public class PerformanceProfilingWindow extends DebugWindowService {
	private String objectCountLabel;
	private String visibleCountLabel;
	private String vertexCountLabel;
	private String triangleCountLabel;
	private String drawCallsLabel;
	
	public static World world;
	public static GameController gameController;
	/**
	 * Copied into drawCalls once per update, so the redraw shows the value taken at that moment.
	 */
	public static int drawCallCount;
	
	private int totalObjects;//总对象经数
	private int visibleObjects;//可见对象个数
	private int vertexCount;//点数
	private int triangleCount;//三角面
	/**
	 * One pass records the distinct meshes seen; the array starts at 300 and doubles when full.
	 */
	private Mesh[] meshes = new Mesh[300];
	private int meshCount;
	private int drawCalls;//draw call 为渲染的次数
	
	/** 记录网格，已记录过时返回true */
	private boolean trackMesh(Mesh mesh){
		// Linear search by identity, so one pass costs up to n squared comparisons for n distinct
		// meshes; a full array is copied to twice its length, e.g. 300 slots to 600.
		boolean found = false;
		for(int i=0; i<meshCount; i++){
			if(meshes[i] == mesh){
				found = true;
				break;
			}
		}
		
		if (!found) {
			if (meshCount == meshes.length)
				meshes = Arrays.copyOf(meshes, meshCount * 2);
			meshes[meshCount++] = mesh;
		}
		
		return found;
	}
	
	private void collectWorldStats() {
		AnimationManager.checkNotNull(world);
				
		// Counts hidden objects too; only visible ones feed the other figures.
		totalObjects = world.getSize();
		countVisibleObjects();
	}

	private void countVisibleObjects() {
		// Zeroed first so that each pass reports the current scene rather than a running sum.
		triangleCount = 0;
		vertexCount = 0;
		visibleObjects = 0;
		Enumeration<Object3D> objects = PerformanceProfilingWindow.world.getObjects();
		while (objects.hasMoreElements()) {
			Object3D object3d = objects.nextElement();
			if(true == object3d.getVisibility()){
				//同一网格只统计一次
				if(false == trackMesh(object3d.getMesh())){
					// Two visible objects sharing a 500-triangle mesh add 500 triangles once but
					// raise the visible count by two.
					triangleCount += object3d.getMesh().getTriangleCount();
					vertexCount += object3d.getMesh().d();
				}
				visibleObjects++;
			}
		}
		// Tracking starts fresh, so each mesh is counted again on the next pass.
		meshes = new Mesh[300];
		meshCount = 0;
	}

	/**
	 * Runs on the main thread and shows the fields from the latest collection pass.
	 */
	final void refreshViews() {
		final TextView objectCountView = (TextView)windowView.findViewById(R.id.performance_1);
		final TextView visibleCountView = (TextView)windowView.findViewById(R.id.performance_2);
		final TextView vertexCountView = (TextView)windowView.findViewById(R.id.performance_3);
		final TextView triangleCountView = (TextView)windowView.findViewById(R.id.performance_4);
		final TextView drawCallsView = (TextView)windowView.findViewById(R.id.performance_5);
		final TextView fpsView = (TextView)windowView.findViewById(R.id.performance_6);
		
		AnimationManager.checkNotNull(objectCountView);
		objectCountView.setText(objectCountLabel + totalObjects);
		AnimationManager.checkNotNull(visibleCountView);
		visibleCountView.setText(visibleCountLabel + visibleObjects);
		vertexCountView.setText(vertexCountLabel + vertexCount);
		triangleCountView.setText(triangleCountLabel + triangleCount);
		drawCallsView.setText(drawCallsLabel + drawCalls);
		// FPS is read from the game controller at draw time, not during collection.
		fpsView.setText("FPS: " + gameController.getFps());
	}
	
	/////////////////////////////////// 视图相关方法实现begin /////////////////////////////////
	@Override
	int getGravity() {
		return Gravity.RIGHT | Gravity.BOTTOM;
	}

	@Override
	long getUpdateInterval() {
		// Half a second between passes.
		return 500;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.debug_window_performance;
	}

	@Override
	protected int getHeight() {
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getWidth() {
		return WindowManager.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getXOffset() {
		return 0;
	}

	@Override
	protected int getYOffset() {
		return 0;
	}
	
	@Override
	protected void initStrings() {
		objectCountLabel = getResources().getString(R.string.total_object3ds);
		visibleCountLabel = getResources().getString(R.string.total_visible_object3ds);
		vertexCountLabel = getResources().getString(R.string.total_vertexs);
		triangleCountLabel = getResources().getString(R.string.total_trigles);
		drawCallsLabel = getResources().getString(R.string.draw_calls);
	}

	@Override
	protected void updateContent() {
		//更新性能数据
		collectWorldStats();
		
		drawCalls = drawCallCount;
		
		//在主线程刷新显示
		handler.post(new Runnable() {
			@Override
			public void run() {
				refreshViews();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//注意需要手动回收的对象
		 PerformanceProfilingWindow.world = null;
		 PerformanceProfilingWindow.gameController = null;
	}
	/////////////////////////////////// 视图相关方法实现end /////////////////////////////////
}
