/*
 * Memory overlay on the debug window base. Once a second the update thread refreshes the memory
 * monitor and posts a redraw. On the main thread, the redraw reads Java heap and native heap
 * figures and writes them with localized labels into nine text views. Labels load when the window
 * opens, and the monitor is initialized at service creation so it is ready before the first
 * refresh.
 */
package com.telmevex.car.debug;

import android.os.Debug;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.pokegame.moto.R;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.util.MemoryMonitor;

public class MemProfilingWindow extends DebugWindowService {
	private String vmUsedLabel;
	private String vmAllocLabel;
	private String vmFreeLabel;
	private String systemFreeLabel;
	private String appLimitLabel;
	private String nativeMaxLabel;
	private String nativeAllocLabel;
	private String nativeFreeLabel;
	private String appTotalLabel;
	
	/**
	 * Each byte count is divided by 1024 * 1024 to give megabytes, shown with two decimals.
	 */
	final void refreshViews() {
		final TextView systemFreeMemView = (TextView)windowView.findViewById(R.id.mem_1);
		final TextView appLimitMemView = (TextView)windowView.findViewById(R.id.mem_2);
		final TextView appAllocateMemView = (TextView)windowView.findViewById(R.id.mem_3);
		final TextView vmAllocateMemView = (TextView)windowView.findViewById(R.id.mem_4);
		final TextView vmUsedMemView = (TextView)windowView.findViewById(R.id.mem_5);
		final TextView vmFreeMemView = (TextView)windowView.findViewById(R.id.mem_6);
		final TextView nativeMaxMemView = (TextView)windowView.findViewById(R.id.mem_7);
		final TextView nativeAllocMemView = (TextView)windowView.findViewById(R.id.mem_8);
		final TextView nativeFreeMemView = (TextView)windowView.findViewById(R.id.mem_9);
		// The layout must hold the views.
		AnimationManager.checkNotNull(systemFreeMemView);
		systemFreeMemView.setText(systemFreeLabel + numberFormat.format(MemoryMonitor.getInstance().availableMemory) + "M");
		// The limit is appended as it is, without the two-decimal format.
		appLimitMemView.setText(appLimitLabel + MemoryMonitor.getInstance().memoryLimit + "M");
		// Heap the VM has reserved; used is this minus free, e.g. 48 MB reserved with 12 MB free
		// shows 36.00M used.
		float vmAllocateValue = Runtime.getRuntime().totalMemory() / (1024f * 1024f);
		vmAllocateMemView.setText(vmAllocLabel + numberFormat.format(vmAllocateValue) + "M");
		float vmFreeValue = Runtime.getRuntime().freeMemory() / (1024f * 1024f);
		vmUsedMemView.setText(vmUsedLabel + numberFormat.format(vmAllocateValue - vmFreeValue) + "M");
		vmFreeMemView.setText(vmFreeLabel + numberFormat.format(vmFreeValue) + "M");
		// The three native figures come from the process native heap, which is separate from the
		// VM heap above.
		float nativeMaxValue = Debug.getNativeHeapSize() / (1024f * 1024f);
		nativeMaxMemView.setText(nativeMaxLabel + numberFormat.format(nativeMaxValue) + "M");
		float nativeAllocValue = Debug.getNativeHeapAllocatedSize() / (1024f * 1024f);
		nativeAllocMemView.setText(nativeAllocLabel + numberFormat.format(nativeAllocValue) + "M");
		float nativeFreeValue = Debug.getNativeHeapFreeSize() / (1024f * 1024f);
		nativeFreeMemView.setText(nativeFreeLabel + numberFormat.format(nativeFreeValue) + "M");
		// App total is VM heap in use plus native allocated, e.g. 36 MB plus 20 MB shows 56.00M.
		float appCostValue = vmAllocateValue - vmFreeValue + 0 + nativeAllocValue;
		appAllocateMemView.setText(appTotalLabel + numberFormat.format(appCostValue) + "M");
	}

	/**
	 * Views may only be changed on the main thread, so the update thread hands the redraw to the
	 * handler.
	 */
	private void postRefresh() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				refreshViews();
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// updateContent refreshes the monitor, which needs a context.
		MemoryMonitor.init(this);
	}

	/////////////////////////////////// 视图相关方法实现begin /////////////////////////////////
	@Override
	int getGravity() {
		// Top left corner, with zero offsets.
		return Gravity.LEFT | Gravity.TOP;
	}

	@Override
	long getUpdateInterval() {
		// One second between updates.
		return 1000;
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.debug_window_mem;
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
		// Called by the base when the window opens and before the update thread starts, so no
		// redraw sees a null label.
		vmUsedLabel = getResources().getString(R.string.mem_vm_used);
		vmAllocLabel = getResources().getString(R.string.mem_vm_alloc);
		vmFreeLabel = getResources().getString(R.string.mem_vm_free);
		systemFreeLabel = getResources().getString(R.string.mem_system_free);
		appLimitLabel = getResources().getString(R.string.mem_app_limit);
		nativeMaxLabel = getResources().getString(R.string.mem_native_max);
		nativeAllocLabel = getResources().getString(R.string.mem_native_alloc);
		nativeFreeLabel = getResources().getString(R.string.mem_native_free);
		appTotalLabel = getResources().getString(R.string.mem_app_total);
	}

	@Override
	protected void updateContent() {
		//更新内存相关信息
		MemoryMonitor.getInstance().refresh();
		
		// Only the monitor refresh runs on the update thread; the heap readings and the drawing
		// happen later on the main thread.
		postRefresh();
	}
	/////////////////////////////////// 视图相关方法实现end /////////////////////////////////
}
