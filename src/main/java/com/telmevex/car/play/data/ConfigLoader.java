/*
 * Reads config/config.xml once per construction and turns its camera, control, ai and car sections
 * into configuration objects. The constructor opens the file through Res, hands the same XmlParser
 * to four static loaders, and keeps their results in instance fields that the getters expose. Each
 * loader takes elements by tag name and converts attribute strings with parseInt or parseFloat, so
 * a malformed number raises NumberFormatException.
 */
package com.telmevex.car.play.data;

import android.content.Context;

import com.threed.jpct.SimpleVector;
import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ResourcePath;
import com.telmevex.woo3d.resource.XmlParser;

import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ConfigLoader {
	private static boolean loaded = false;

	/**
	 * Parsing runs when the static flag is unset or any of this instance's four result fields is
	 * null; the flag is set only after all four loaders return.
	 */
	public ConfigLoader(Context context) {
		if (!loaded || cameras == null || control == null || aiConfigs == null || carConfigs == null) {
            Logger.log("init ext config!");
			XmlParser xml = openConfig(context);
			cameras = loadCameras(xml);
			control = loadControl(xml);
            aiConfigs = loadAi(xml);
            carConfigs =  new CarConfigs(loadCars(xml));
			loaded = true;
		}
	}

	/**
	 * Uses only the first element with the given tag; if there is none, item(0) returns null and
	 * the getAttributes call fails.
	 */
	private static CameraConfig parseCamera(XmlParser xml, String key) {
		final NamedNodeMap nodeMap = xml.getNodes(key).item(0).getAttributes();
		final String headingOffset = xml.getAttribute(nodeMap, "headingOffset", true);
		final String upOffset = xml.getAttribute(nodeMap, "upOffset", true);
		final String fov = xml.getAttribute(nodeMap, "fov", true);
		final String lookAhead = xml.getAttribute(nodeMap, "lookAhead", true);

		float _headingOffset = Float.parseFloat(headingOffset);
		float _upOffset = Float.parseFloat(upOffset);
		float _fov = Float.parseFloat(fov);
		float _lookAhead = Float.parseFloat(lookAhead);
		
		// The constructor takes up offset first, though heading offset is read first above.
		return new CameraConfig(_upOffset, _headingOffset, _fov, _lookAhead);
	}

	/**
	 * Only the "camera" element is read, and it is stored under the key "main".
	 */
	private static CameraConfigs loadCameras(XmlParser xml) {
		CameraConfigs configs = new CameraConfigs();
		configs.addCamera("main", parseCamera(xml, "camera"));
		return configs;
	}

	/**
	 * Resolves the config path through Res, then opens it with that path's source and parses the
	 * stream.
	 */
	private static XmlParser openConfig(Context context) {
		ResourcePath constResJavaPath = Res.getPath("config/config.xml");
		InputStream is = Res.open(context, constResJavaPath.path,
				constResJavaPath.source);
		XmlParser xml = new XmlParser(is);
		return xml;
	}

	/**
	 * Builds one CarConfig per car element and stores it at the slot named by its index attribute,
	 * not in document order. Each index must be unique and lie in 0..carCount-1, or the store
	 * throws or leaves a null slot. For example, three cars with indexes 2, 0, 1 fill slots 2, 0,
	 * 1.
	 */
	private static CarConfig[] loadCars(XmlParser xml) {
		final NodeList nodeList = xml.getNodes("car");
		final int carCount = nodeList.getLength();
		CarConfig[] cars = new CarConfig[carCount];
        // This single vector object is passed to every car, so all cars share it.
        final SimpleVector vector = SimpleVector.create();

        Logger.log("init car attributes");
		
		for (int i = 0; i < carCount; i++) {
			final NamedNodeMap nodeMap = nodeList.item(i).getAttributes();
			int index = Integer.parseInt(xml.getAttribute(nodeMap, "index", true));
			String model = xml.getAttribute(nodeMap, "model", true);
			String texture = xml.getAttribute(nodeMap, "texture", true);
			float acc = Float.parseFloat(xml.getAttribute(nodeMap, "acc", true));
			float speed = Float.parseFloat(xml.getAttribute(nodeMap, "speed", true));
			float rotation = Float.parseFloat(xml.getAttribute(nodeMap, "rotation", true));
			float enAcc = Float.parseFloat(xml.getAttribute(nodeMap, "enAcc", true));
			float enSpeed = Float.parseFloat(xml.getAttribute(nodeMap, "enSpeed", true));
			float enRotation = Float.parseFloat(xml.getAttribute(nodeMap, "enRotation", true));
            // For example, numOfTires 4 makes a four-slot array that tire children with tireId 0
            // to 3 fill.
            int tireCount = Integer.parseInt(xml.getAttribute(nodeMap, "numOfTires", true));
            TireConfig[] tires = null;
            if(tireCount > 0) {
            	tires = new TireConfig[tireCount];
            	// Child nodes other than tire elements are skipped by the name check below.
            	NodeList tireNodeList = nodeList.item(i).getChildNodes();
            	for(int j=0; j<tireNodeList.getLength(); j++) {
					final Node tireNode = tireNodeList.item(j);
            		if("tire".equals(tireNode.getNodeName())) {
                        final NamedNodeMap tireNodeMap = tireNode.getAttributes();
						// The tire's car link is a fresh empty CarConfig, not the car built below.
						final TireConfig tire = new TireConfig(new CarConfig());
						int tireId = Integer.parseInt(xml.getAttribute(tireNodeMap, "tireId", true));
                        tire.tireId =  Integer.parseInt(xml.getAttribute(tireNodeMap, "tireId", true));
                        tire.tireModel = xml.getAttribute(tireNodeMap, "tireModel", true);
                        tire.tireName = xml.getAttribute(tireNodeMap, "tireName", true);
                        tire.boneName = xml.getAttribute(tireNodeMap, "boneName", true);
                        // Tires go into the slot given by tireId, so an id of numOfTires or more
                        // throws, and a missing id leaves that slot null.
                        tires[tireId] = tire;
            		}
            	}
            	
            }
			// Every car is built with aiControlled false and mass 100 whatever the XML says.
			cars[index] = new CarConfig(model, texture, speed, acc, rotation, vector,
					false, enAcc, enRotation, enSpeed, 100, tireCount, tires);
		}
		
		return cars;
	}

    /**
     * Builds one AiConfig per ai element. Its speed children become SpeedRules, and each rule
     * child becomes an AiRule whose weapon items come from its children.
     */
    private static AiConfig[] loadAi(XmlParser xml) {
        NodeList nodeList = xml.getNodes("ai");
        final int aiCount = nodeList.getLength();
        AiConfig[] configs = new AiConfig[aiCount];
        // These three lists are reused across iterations and cleared once copied into arrays, so
        // each config and rule gets only its own entries; without the clears, entries would pile
        // up into later ones.
        ArrayList<SpeedRule> speedRules = new ArrayList<>();
        ArrayList<AiRule> rules = new ArrayList<>();
        ArrayList<WeaponItem> items = new ArrayList<>();
        for (int i = 0; i < aiCount; i++) {
            configs[i] = new AiConfig();
            NodeList ruleNodeList = nodeList.item(i).getChildNodes();
            
            for(int j=0; j < ruleNodeList.getLength(); j++) {
            	final Node node = ruleNodeList.item(j);
            	if("speed".equals(node.getNodeName())) {
                    final SpeedRule speedRule = new SpeedRule(configs[i]);
                    final NamedNodeMap nodeMap = node.getAttributes();
					// Only the exact desc "aheadOfPlayer" marks a rule as ahead; any other value
					// makes it a rule for cars behind.
					speedRule.setAheadOfPlayer(xml.getAttribute(nodeMap, "desc", true).equals("aheadOfPlayer"));
					speedRule.setStartWaypoint(Integer.parseInt(xml.getAttribute(nodeMap, "startWaypoint", true)));
					speedRule.setUnitWaypoint(Integer.parseInt(xml.getAttribute(nodeMap, "unitWaypoint", true)));
					speedRule.setSpeedMulti(Float.parseFloat(xml.getAttribute(nodeMap, "speedMulti", true)));
					speedRules.add(speedRule);
            	} else if("rule".equals(node.getNodeName())) {
                    final AiRule rule = new AiRule(configs[i]);
                    final NodeList itemNodeList = node.getChildNodes();
                    for(int k=0; k<itemNodeList.getLength(); k++) {
                        final Node itemNode = itemNodeList.item(k);
                        // getAttributes is called before the name checks; for nodes matching none
                        // of the names below, the result goes unused.
                        final NamedNodeMap itemNodeMap = itemNode.getAttributes();
                        // The element name "missle" is matched as spelled here, so the XML must
                        // use that spelling.
                        if("missle".equals(itemNode.getNodeName())) {
                            MissileItem missileItem = new MissileItem(rule);
                            missileItem.setCarry(Integer.parseInt(xml.getAttribute(itemNodeMap, "carry", true)));
                            // The integer attribute is multiplied by 1000 in int before the cast,
                            // so cooldown 3 stores 3000, and values above 2147483 overflow.
                            missileItem.setCooldown((long) (Integer.parseInt(xml.getAttribute(itemNodeMap, "cooldown", true)) * 1000));
                            items.add(missileItem);
                        } else if("mine".equals(itemNode.getNodeName())) {
                            MineItem mineItem = new MineItem(rule);
                            mineItem.setCarry(Integer.parseInt(xml.getAttribute(itemNodeMap, "carry", true)));
                            mineItem.setCooldown((long) (Integer.parseInt(xml.getAttribute(itemNodeMap, "cooldown", true)) * 1000));
                            mineItem.setWaypoint(Integer.parseInt(xml.getAttribute(itemNodeMap, "waypoint", true)));
                            items.add(mineItem);
                        } else if("shield".equals(itemNode.getNodeName())) {
                            ShieldItem shieldItem = new ShieldItem(rule);
                            shieldItem.setCarry(Integer.parseInt(xml.getAttribute(itemNodeMap, "carry", true)));
                            shieldItem.setCooldown((long) (Integer.parseInt(xml.getAttribute(itemNodeMap, "cooldown", true)) * 1000));
                            items.add(shieldItem);
                        } else if("speedup".equals(itemNode.getNodeName())) {
                            SpeedUpItem speedUp = new SpeedUpItem(rule);
                            speedUp.setCarry(Integer.parseInt(xml.getAttribute(itemNodeMap, "carry", true)));
                            speedUp.setCooldown((long) (Integer.parseInt(xml.getAttribute(itemNodeMap, "cooldown", true)) * 1000));
                            // Passing false makes the attribute optional; without it the item
                            // keeps its default mode and waypoint.
                            String waypoint = xml.getAttribute(itemNodeMap, "waypoint", false);
                            if (waypoint != null) {
                            	speedUp.setMode(1);
                            	speedUp.setWaypoint(Integer.parseInt(waypoint));
                            }
                            items.add(speedUp);
                        } else if("big".equals(itemNode.getNodeName())) {
                            BigItem bigItem = new BigItem(rule);
                            bigItem.setCarry(Integer.parseInt(xml.getAttribute(itemNodeMap, "carry", true)));
                            bigItem.setCooldown((long) (Integer.parseInt(xml.getAttribute(itemNodeMap, "cooldown", true)) * 1000));
                            // The attribute is read as "behindTime"; when it is present the item
                            // switches to mode 1 and the value is scaled by 1000 like the
                            // cooldowns.
                            String behideTime = xml.getAttribute(itemNodeMap, "behindTime", false);
                            if (behideTime != null) {
                            	bigItem.setMode(1);
                            	bigItem.setBehindTime((long) (Integer.parseInt(behideTime) * 1000));
                            }
                            items.add(bigItem);
                        }
                    }
                    // The items are copied out before the clear below, because the list is shared
                    // with the next rule.
                    WeaponItem[] weaponItems = new WeaponItem[items.size()];
                    items.toArray(weaponItems);
                    rule.setItems(weaponItems);
                    items.clear();
                    
                    rules.add(rule);
            	}
            }
            // The collected rules are copied to arrays before the lists are cleared for the next
            // ai element.
            final SpeedRule[] tmp1 = new SpeedRule[speedRules.size()];
            final AiRule[] tmp2 = new AiRule[rules.size()];
            speedRules.toArray(tmp1);
            rules.toArray(tmp2);
            configs[i].setSpeedRules(tmp1);
            configs[i].setRules(tmp2);
            speedRules.clear();
            rules.clear();
        }

        return configs;
    }

	/**
	 * Reads six floats from the first control element into a DriveStats object.
	 */
	private static DriveStats loadControl(XmlParser xml) {
		final NamedNodeMap nodeMap = xml.getNodes("control").item(0).getAttributes();
		final String moveDamping = xml.getAttribute(nodeMap, "moveDamping", true);
		final String startRotateDegree = xml.getAttribute(nodeMap, "startRotateDegree", true);
		// The attribute is spelled "rotateMulit" in the XML and feeds setRotateMultiple.
		final String rotateMulit = xml.getAttribute(nodeMap, "rotateMulit", true);
		final String maxRotateDegree = xml.getAttribute(nodeMap, "maxRotateDegree", true);
		final String assistDrivePower = xml.getAttribute(nodeMap, "assistDrivePower", true);
		final String assistDriveAngle = xml.getAttribute(nodeMap, "assistDriveAngle", true);
		
		float _moveDamping = Float.parseFloat(moveDamping);
		float _startRotateDegree = Float.parseFloat(startRotateDegree);
		float _rotateMulit = Float.parseFloat(rotateMulit);
		float _maxRotateDegree = Float.parseFloat(maxRotateDegree);
		float _assistDrivePower = Float.parseFloat(assistDrivePower);
		float _assistDriveAngle = Float.parseFloat(assistDriveAngle);
		
		final DriveStats dstats = new DriveStats();
		dstats.setMoveDamping(_moveDamping);
		dstats.setStartRotateDegree(_startRotateDegree);
		dstats.setRotateMultiple(_rotateMulit);
		dstats.setMaxRotateDegree(_maxRotateDegree);
		dstats.setAssistDrivePower(_assistDrivePower);
		dstats.setAssistDriveAngle(_assistDriveAngle);
		return dstats;
	}

	private CameraConfigs cameras;

	private CarConfigs carConfigs;

    private AiConfig[] aiConfigs;

	private DriveStats control;

	/**
	 * Package-private, like getControl, so only classes in this package can read these.
	 */
	CameraConfigs getCameras() {
		return cameras;
	}

	public CarConfigs getCarConfigs() {
		return carConfigs;
	}
	
	public AiConfig[] getAiConfigs() {
        return aiConfigs;
    }
	
	DriveStats getControl() {
		return control;
	}
}
