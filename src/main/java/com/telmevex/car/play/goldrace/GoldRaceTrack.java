/*
 * Builds the gold race track during initRace. It creates the player car, then loads road, bar,
 * sea, bridge and light pieces from Res.trackPieces, merges repeated tiles into single objects,
 * and turns each object into a pair of segments one road group apart. Loading progress is reported
 * between these stages, and each stage needs the results of the one before it. The two bar_1
 * segments are made collidable and exposed through getBarObjects, and isFirstRace returns a
 * tutorial flag read once at construction.
 */
package com.telmevex.car.play.goldrace;

import com.threed.jpct.Object3D;
import com.telmevex.car.play.BaseTrack;
import com.telmevex.car.play.CarFactory;
import com.telmevex.car.play.CarType;
import com.telmevex.car.play.PlayContext;
import com.telmevex.car.play.data.CarConfig;
import com.telmevex.car.scene.LoadingScreen;
import com.telmevex.car.util.CarUtil;
import com.telmevex.car.view2d.init2d.GameDataManager;
import com.telmevex.woo3d.context.SceneContext;
import com.telmevex.woo3d.util.AnimationManager;
import com.telmevex.woo3d.util.Logger;
import com.telmevex.woo3d.scene.Scene;
import com.telmevex.woo3d.resource.Res;

public class GoldRaceTrack extends BaseTrack {
	
	/**
	 * Snapshot of GameDataManager.tutorialDone taken in the constructor. isFirstRace returns it
	 * unchanged, and GoldRaceRevive uses that result to decide whether to add its prefixed report.
	 */
	private boolean tutorialDone;
    /**
     * Each *Segments array holds two copies of a piece, the second shifted one road group ahead
     * along z.
     */
    Object3D[] bar1Segments;
    Object3D[] bar2Segments;
    Object3D[] lightSegments;
    Object3D[] bridgeSegments;
    Object3D[] roadSegments;
    Object3D[] seaSegments;
    private Object3D bar1Model;
    private Object3D bar2Model;
    private Object3D bridgeModel;
    private Object3D lightModel;
    float roadWidth;
    private Object3D roadModel;
    private Object3D seaModel;
    /**
     * Length along z of 36 road tiles, e.g. 1800 for a 50-unit tile. It is also the distance
     * between the two copies in every segment pair.
     */
    float roadGroupLength;

    public GoldRaceTrack(PlayContext playContext, CarConfig carConfig) {
        super(playContext, carConfig);
        // Read once at construction, so later changes to tutorialDone never reach isFirstRace.
        tutorialDone = GameDataManager.getInstance().tutorialDone;
    }

    /**
     * Merges count copies of baseModel, spaced along z, into one object; count 1 gives a lone
     * visible copy of the base.
     */
    private Object3D buildRepeatedModel(Object3D baseModel, float spacing, int count) {
        Object3D out = new Object3D(baseModel, false);
        for (int i = 1; i < count; i++) {
            Object3D copy = CarUtil.cloneWithTransform(baseModel, true, true);
            // The clone shares baseModel's mesh, which translateMesh() has already moved by the earlier
            // clones' steps, so one more spacing puts this clone right after the last.
            copy.translate(0.0f, 0.0f, spacing);
            copy.translateMesh();
            // Each merge folds the new tile into the running object, so the result is a single
            // object holding count tiles.
            out = Object3D.mergeObjects(out, copy);
        }
        out.setVisibility(true);
        return out;
    }

    /**
     * Uses baseModel itself as the first segment and a clone moved segmentLength along z as the
     * second; the array needs room for two.
     */
    private void fillSegmentPair(Object3D baseModel, Object3D[] segmentArray, float segmentLength) {
        segmentArray[0] = baseModel;
        segmentArray[1] = CarUtil.cloneWithTransform(segmentArray[0], true, true);
        segmentArray[1].translate(0.0f, 0.0f, segmentLength);
        segmentArray[0].setVisibility(true);
        segmentArray[1].setVisibility(true);
    }

    private void createPlayer(SceneContext context) {
        // A track creates its player car only once.
        AnimationManager.assertTrue(playerEntity == null);
        playerEntity = CarFactory.createCar(CarType.PLAYER_OF_GOLD_RACE, getPlayerConfig(), context);
    }

    /**
     * Runs after createPlayer and before initSegments, which needs every model built here.
     */
    private void loadModels(SceneContext context) {
        Object3D roadBase = (Object3D) Res.trackPieces.get("road");
        // The tile's depth is the step along the road. Its width is roadWidth.
        float roadLen = CarUtil.getDepth(roadBase);
        roadWidth = CarUtil.getWidth(roadBase);
        Logger.log("road len: " + roadLen);
        // Thirty-six road tiles make one road group. Both bar pieces use the same count and step,
        // so they line up with the road.
        roadModel = buildRepeatedModel(roadBase, roadLen, 36);
        roadGroupLength = (float) 36 * roadLen;
        Logger.log("road group len: " + roadGroupLength);
        Object3D bar1Base = (Object3D) Res.trackPieces.get("bar_1");
        bar1Model = buildRepeatedModel(bar1Base, roadLen, 36);
        Object3D bar2Base = (Object3D) Res.trackPieces.get("bar_2");
        bar2Model = buildRepeatedModel(bar2Base, roadLen, 36);
        Object3D seaBase = (Object3D) Res.trackPieces.get("sea");
        float seaLen = CarUtil.getDepth(seaBase);
        Logger.log("sea len: " + seaLen);
        // The sea uses its own depth as the step and only 2 copies, then is moved 10 units along
        // y.
        seaModel = buildRepeatedModel(seaBase, seaLen, 2);
        seaModel.translate(0.0f, 10.0f, 0.0f);
        // The bridge is used as loaded, with no repetition.
        bridgeModel = (Object3D) Res.trackPieces.get("bridge");
        Logger.log("bridge len: " + CarUtil.getDepth(bridgeModel));
        Object3D lightBase = (Object3D) Res.trackPieces.get("light");
        // Six lights, each six road tiles apart, spread over one road group; e.g. a 50-unit tile
        // puts lights at 0, 300, up to 1500.
        lightModel = buildRepeatedModel(lightBase, roadLen * 6.0f, 6);
        lightModel.setTransparency(255);
    }

    private void initSegments() {
        roadSegments = new Object3D[2];
        bar1Segments = new Object3D[2];
        bar2Segments = new Object3D[2];
        lightSegments = new Object3D[2];
        seaSegments = new Object3D[2];
        bridgeSegments = new Object3D[2];
        // Every pair uses roadGroupLength as its offset, including sea and bridge, so all pieces
        // tile at the same period.
        fillSegmentPair(roadModel, roadSegments, roadGroupLength);
        fillSegmentPair(bar1Model, bar1Segments, roadGroupLength);
        bar1Segments[0].setTransparency(255);
        bar1Segments[1].setTransparency(255);
        fillSegmentPair(bar2Model, bar2Segments, roadGroupLength);
        fillSegmentPair(lightModel, lightSegments, roadGroupLength);
        fillSegmentPair(seaModel, seaSegments, roadGroupLength);
        seaSegments[0].scale(2.0f);
        seaSegments[1].scale(2.0f);
        fillSegmentPair(bridgeModel, bridgeSegments, roadGroupLength);
        // Only the bar_1 segments get collision mode 1, and getBarObjects returns these same two.
        bar1Segments[0].setCollisionMode(1);
        bar1Segments[1].setCollisionMode(1);
    }

    @Override
    protected void initRace(Scene scene) {
        // Progress steps 30, 60, 80 and 99 separate the player, model and segment stages;
        // initSegments reads the models that loadModels sets, so the order is required.
        super.initRace(scene);
        LoadingScreen.getInstance().setProgress(30);
        createPlayer(scene.getContext());
        LoadingScreen.getInstance().setProgress(60);
        loadModels(scene.getContext());
        LoadingScreen.getInstance().setProgress(80);
        initSegments();
        LoadingScreen.getInstance().setProgress(99);
    }

    @Override
    public Object3D[] getBarObjects() {
        // Returns a fresh array on each call, holding the two bar_1 segments.
        return new Object3D[] { bar1Segments[0], bar1Segments[1] };
    }

    @Override
    public boolean isFirstRace() {
        return tutorialDone;
    }
}
