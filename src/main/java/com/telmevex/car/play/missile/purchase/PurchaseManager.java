/*
 * Lazily created singleton that chooses a pay item table from PayManager's type at construction
 * and pairs it with a MissileItemSpecs. getProduct reads the pay table, while getItem reads the
 * missile specs. The type is read only once, so a later change in PayManager does not swap the
 * table, and an unknown type throws from the constructor.
 */
package com.telmevex.car.play.missile.purchase;

import com.telmevex.thirdparty.pay.ItemTable;
import com.telmevex.thirdparty.pay.PayItem2;
import com.telmevex.thirdparty.pay.PayManager;

public final class PurchaseManager {
	private static PurchaseManager instance;
	
	private ItemTable sdk;
	
	private ItemSpecs missileHandler;
	
	public static PurchaseManager getInstance() {
		if(instance == null) {
			instance = new PurchaseManager();
		}
		return instance;
	}
	
	public PurchaseManager() {
		initSdk();
		
		initHandler();
	}
	
	public final Object getItem(int index) {
		return missileHandler.getItem(index);
	}

	public final ItemTable getSdk() {
		return sdk;
	}

	public final PayItem2 getProduct(int index) {
		return sdk.getItem(index);
	}
	
	private void initHandler() {
		missileHandler = new MissileItemSpecs();
	}
	
	/**
	 * MM, LianTong and MIFEI each get their own table, while FREE and COOEE share DefaultProducts.
	 */
	private void initSdk() {
		switch(PayManager.getInstance().getType()) {
		case MM:
			sdk = new MmProducts();
			break;
		case LianTong:
			sdk = new LianTongProducts();
			break;
		case MIFEI:
			sdk = new MifeiProducts();
			break;
		case FREE:
			sdk = new DefaultProducts();
			break;
		case COOEE:
			sdk = new DefaultProducts();
			break;
		default:
			throw new RuntimeException("错误的FEE_SDK类型： " + PayManager.getInstance().getType());
		}
	}
	
}
