package com.telmevex.car.play.components;

import com.telmevex.car.play.normalrace.XorValueStore;
import com.telmevex.woo3d.entity.Component;
import com.telmevex.woo3d.entity.Component.ComponentType;

/**
 * Holds the XorValueStore that the skill stat readers query for this entity. It is null until
 * setOwner is called.
 */
public class SkillComponent extends Component {
	private XorValueStore owner;

	@Override
	public ComponentType getType() {
		return ComponentType.SKILL;
	}
	
	/** 
	* @Title setOwner 
	* @Description 设置SkillComponent拥有者，即XorValueStore 
	* @param owner SkillComponent的拥有者 
	*/  
	public void setOwner(XorValueStore owner) {
		this.owner = owner;		
	}
	
	/** 
	* @Title getOwner 
	* @Description 获取SkillComponent的拥有者，即XorValueStore
	* @return XorValueStore 返回类型 
	*/  
	public XorValueStore getOwner() {
		return owner;
	}

}
