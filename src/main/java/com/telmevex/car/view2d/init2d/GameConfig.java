/*
 * Fills static tables from XML assets and keeps the player's save as one serialized PlayerData
 * object. loadConfig makes sure GameDataManager holds a save, then parses cars.xml and maps.xml
 * when either list is still null. The store products load only through loadPropConfig. Each XML
 * loader builds a new list and assigns its field at the end. write and read synchronize on the
 * class, so within one process a save and a load never overlap.
 */
package com.telmevex.car.view2d.init2d;

import android.content.Context;

import com.telmevex.car.play.data.ItemBag;
import com.telmevex.car.view2d.model.CarInfo;
import com.telmevex.woo3d.resource.Res;
import com.telmevex.woo3d.resource.ResourcePath;
import com.telmevex.woo3d.resource.XmlParser;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 游戏配置: the cars, maps and store products read from assets/config, and the player's save in
 * the internal file "playerData".
 */
public class GameConfig {
	/** Garage cars, indexed by car id 0..7. */
	public static List<MapAssets> cars;
	/** Maps in id order 1..14. */
	public static List<CarState> maps;
	/** Store products. */
	public static List<VehicleSpec> vehicleSpecs;
	/** Set before opening another screen of the game, so that BaseGameActivity keeps the music. */
	public static boolean inSubActivity;

	/** 读取存盘文件, and the cars and maps if not yet read. */
	public static void loadConfig(Context context) {
		// The save is ensured on every call; only the XML tables are skipped once they have been
		// read.
		GameDataManager.ensureLoaded(context);
		// If either list is missing, both are parsed again.
		if (cars == null || maps == null) {
			loadData(context);
		}
	}

	public static void loadData(Context context) {
		loadPartConfig(context);
		loadMapConfig(context);
	}

	/** 读取车辆配置 */
	public static void loadPartConfig(Context context) {
		XmlParser xml = open(context, "config/cars.xml");
		NodeList nodes = xml.getNodes("car");
		List<MapAssets> list = new ArrayList<MapAssets>();
		for (int i = 0; i < nodes.getLength(); i++) {
			NamedNodeMap at = nodes.item(i).getAttributes();
			MapAssets car = new MapAssets();
			car.name = xml.getAttribute(at, "model", true);
			car.path = xml.getAttribute(at, "texture", true);
			// Each numeric attribute goes through the setter it is paired with here, e.g.
			// goldPrice into setCount and rating3 into setHeight.
			car.setCount(getInt(xml, at, "goldPrice"));
			car.setTotal(getInt(xml, at, "diamondPrice"));
			car.setRate(getInt(xml, at, "moneyPrice"));
			car.setIndex(getInt(xml, at, "cups"));
			car.setDelay(getInt(xml, at, "upgradeGold"));
			car.setStep(getInt(xml, at, "upgradeMoney"));
			car.setHits(getInt(xml, at, "upgradeDiamonds"));
			car.setSpeed(getInt(xml, at, "rating1"));
			car.setOffset(getInt(xml, at, "rating2"));
			car.setHeight(getInt(xml, at, "rating3"));
			// fragments: the numbers 1..12 of the fragments that the car is made of
			String fragments = xml.getAttribute(at, "fragments", false);
			if (fragments != null) {
				for (String f : fragments.split(",")) {
					// Example: "1, 3,12" sets flags 0, 2 and 11; a part that is not a number
					// throws NumberFormatException.
					car.setFlag(Integer.parseInt(f.trim()) - 1, true);
				}
			}
			List<MapEntry> parts = new ArrayList<MapEntry>();
			// Only the direct part children of this car, in document order.
			for (Node n : children(nodes.item(i), "part")) {
				NamedNodeMap pa = n.getAttributes();
				// Each part is built with a reference to its car.
				MapEntry part = new MapEntry(car);
				part.file = xml.getAttribute(pa, "model", true);
				part.title = xml.getAttribute(pa, "texture", true);
				part.description = xml.getAttribute(pa, "joint", true);
				parts.add(part);
			}
			car.items = parts.toArray(new MapEntry[parts.size()]);
			// type is the part count, e.g. three part elements give 3.
			car.type = car.items.length;
			list.add(car);
		}
		// The field is assigned only after every car has been parsed, so a failure leaves cars as
		// it was.
		cars = list;
	}

	/** 读取地图配置 */
	public static void loadMapConfig(Context context) {
		XmlParser xml = open(context, "config/maps.xml");
		NodeList nodes = xml.getNodes("map");
		List<CarState> list = new ArrayList<CarState>();
		for (int i = 0; i < nodes.getLength(); i++) {
			NamedNodeMap at = nodes.item(i).getAttributes();
			CarState map = new CarState();
			map.setId(getInt(xml, at, "id"));
			map.setRequiredCups(getInt(xml, at, "cups"));
			// the prize for winning every stage of the map
			map.setGold(getInt(xml, at, "gold"));
			map.setFragment(getInt(xml, at, "fragment"));
			map.setMissiles(getInt(xml, at, "missiles"));
			map.setMines(getInt(xml, at, "mines"));
			// defense fills setShields; as with the cars, a missing attribute gives 0.
			map.setShields(getInt(xml, at, "defense"));
			map.setSpeedUps(getInt(xml, at, "speedups"));
			map.setBombs(getInt(xml, at, "bombs"));
			map.setFuel(getInt(xml, at, "fuel"));
			map.setTrophies(getInt(xml, at, "trophies"));
			List<GridLayout> stages = new ArrayList<GridLayout>();
			for (Node n : children(nodes.item(i), "stage")) {
				NamedNodeMap sa = n.getAttributes();
				GridLayout stage = new GridLayout();
				// Stage numbers are stored as given; the stages stay in document order and are not
				// sorted by number.
				stage.setNumber(getInt(xml, sa, "number"));
				stage.setPosition(getInt(xml, sa, "position"));
				stage.setType(getInt(xml, sa, "type"));
				// gold for finishing first, second and third
				stage.setFirstPrize(getInt(xml, sa, "prize1"));
				stage.setSecondPrize(getInt(xml, sa, "prize2"));
				stage.setThirdPrize(getInt(xml, sa, "prize3"));
				List<Node> taskNodes = children(n, "task");
				// A stage with no task children never has setTasks called.
				if (!taskNodes.isEmpty()) {
					CarInfo[] tasks = new CarInfo[taskNodes.size()];
					for (int j = 0; j < tasks.length; j++) {
						NamedNodeMap ta = taskNodes.get(j).getAttributes();
						tasks[j] = new CarInfo();
						tasks[j].setName(xml.getAttribute(ta, "name", true));
						// A task's cups attribute becomes its level.
						tasks[j].setLevel(getInt(xml, ta, "cups"));
					}
					stage.setTasks(tasks);
				}
				stages.add(stage);
			}
			map.setStages(stages);
			list.add(map);
		}
		maps = list;
	}

	/** 读取道具信息: the store products */
	public static void loadPropConfig(Context context) {
		// Neither loadConfig nor loadData calls this, so vehicleSpecs stays null until it runs.
		XmlParser xml = open(context, "config/products.xml");
		NodeList nodes = xml.getNodes("product");
		List<VehicleSpec> list = new ArrayList<VehicleSpec>();
		for (int i = 0; i < nodes.getLength(); i++) {
			NamedNodeMap at = nodes.item(i).getAttributes();
			VehicleSpec p = new VehicleSpec();
			p.setName(xml.getAttribute(at, "name", true));
			// Attributes pair with setters as written here, e.g. missiles into setId and payItem
			// into setDurability.
			p.setId(getInt(xml, at, "missiles"));
			p.setCost(getInt(xml, at, "mines"));
			p.setRank(getInt(xml, at, "defense"));
			p.setType(getInt(xml, at, "speedups"));
			p.setPrice(getInt(xml, at, "bombs"));
			p.setStars(getInt(xml, at, "trophies"));
			p.setSlot(getInt(xml, at, "gold"));
			p.setCount(getInt(xml, at, "diamonds"));
			p.setSpeed(getInt(xml, at, "goldPrice"));
			p.setWeight(getInt(xml, at, "diamondPrice"));
			p.setDurability(getInt(xml, at, "payItem"));
			list.add(p);
		}
		vehicleSpecs = list;
	}

	/** Drops the save held in memory and reads the file, which the race process may have written. */
	public static void reload(Context context) {
		GameDataManager.release();
		GameDataManager.ensureLoaded(context);
	}

	/** 存盘: writes the player's data to the file. */
	public static void save(Context context) {
		// Writes the GameDataManager's current PlayerData over the whole file.
		write(context, GameDataManager.getInstance());
	}

	/** 新玩家的存盘 */
	static PlayerData createDefault(Context context) {
		// Every counter starts at 0 and lives at 3; car 0 is owned and selected, while
		// currentCarId and currentLap start at 1.
		PlayerData pd = new PlayerData();
		pd.setCoins(0);
		pd.setSpeedUps(0);
		pd.setMissiles(0);
		pd.setMines(0);
		pd.setShields(0);
		pd.setBigItems(0);
		pd.setCups(0);
		pd.setLevel(0);
		pd.setTokens(0);
		pd.setKeys(0);
		pd.setGold(0);
		pd.setGems(0);
		pd.setLives(3);
		pd.setSelectedCar(0);
		pd.currentCarId = 1;
		pd.currentLap = 1;
		// The lists start empty rather than null.
		pd.carList = new ArrayList<Integer>();
		pd.carList.add(0);
		pd.strengthList = new ArrayList<Integer>();
		pd.records = new ArrayList<CarRecord>();
		pd.messages = new ArrayList<String>();
		pd.pendingItems = new ArrayList<Integer>();
		pd.itemBag = new ItemBag();
		pd.soundOn = true;
		pd.musicOn = true;
		// the new player's gift and the gold race's guide are still to come
		pd.firstRun = true;
		pd.tutorialDone = true;
		return pd;
	}

	static synchronized void write(Context context, PlayerData data) {
		try {
			// MODE_PRIVATE replaces the file's old content; any failure is rethrown as
			// RuntimeException.
			ObjectOutputStream out = new ObjectOutputStream(
					context.openFileOutput("playerData", Context.MODE_PRIVATE));
			out.writeObject(data);
			out.close();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Returns null when the file can't be read back. */
	static synchronized PlayerData read(Context context) {
		try {
			// Any failure returns null: no file yet, a cut-off file, or stored data that does not
			// cast to PlayerData.
			ObjectInputStream in = new ObjectInputStream(context.openFileInput("playerData"));
			PlayerData data = (PlayerData) in.readObject();
			in.close();
			return data;
		} catch (Exception e) {
			return null;
		}
	}

	private static XmlParser open(Context context, String name) {
		ResourcePath path = Res.getPath(name);
		// Res.getPath turns the asset name into the path and source that Res.open needs.
		return new XmlParser(Res.open(context, path.path, path.source));
	}

	/** A number left out of the file is 0. */
	private static int getInt(XmlParser xml, NamedNodeMap at, String name) {
		String value = xml.getAttribute(at, name, false);
		// A value that is present must be a whole number; "1.5" throws NumberFormatException.
		return value == null ? 0 : Integer.parseInt(value);
	}

	private static List<Node> children(Node parent, String tag) {
		List<Node> list = new ArrayList<Node>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			// Only direct children whose node name matches the tag exactly; text nodes, named
			// #text, fall out.
			if (tag.equals(nodes.item(i).getNodeName())) {
				list.add(nodes.item(i));
			}
		}
		return list;
	}
}
