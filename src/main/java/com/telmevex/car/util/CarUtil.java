/*
 * Static helpers for a jPCT car model: scaled sizes from a mesh bounding box, plain or animated
 * cloning, per-frame wheel spin driven by a car's physics, and a Toast posted through a shared
 * handler. rotateWheels advances one static angle on every call, whatever car is passed, and poses
 * the wheel objects from joints of the car body's skeleton.
 */
package com.telmevex.car.util;

import android.content.Context;
import android.widget.Toast;

import com.threed.jpct.Matrix;
import com.threed.jpct.Object3D;
import com.telmevex.woo3d.entity.CarEntity;
import com.telmevex.woo3d.entity.CarPhysics;
import com.telmevex.woo3d.util.MessageHandler;

import raft.jpct.bones.Animated3D;
import raft.jpct.bones.Joint;
import raft.jpct.bones.Skeleton;

public class CarUtil {

    // 車輪子當前的旋轉角度
    private static float wheelAngle = 0f;

    /**
     * 獲取汽車的高度
     */
    public static float getHeight(final Object3D obj) {
        float[] bm = obj.getMesh().getBoundingBox();
        // Span from entry 2 to entry 3 of the array, scaled by getScale(); entries -1 and 1 with
        // getScale() of 2 give a height of 4.
        float hei = (bm[3] - bm[2]) * obj.getScale();

        return hei;
    }

    /**
     * 獲取汽車的長度
     */
    public static float getDepth(final Object3D obj) {
        float[] bm = obj.getMesh().getBoundingBox();
        // Span from entry 4 to entry 5 of the box, scaled; only getScale() enters, so rotation and
        // translation never change the result.
        float dep = (bm[5] - bm[4]) * obj.getScale();

        return dep;
    }

    /**
     * 獲取汽車的寬度
     */
    public static float getWidth(final Object3D obj) {
        float[] bm = obj.getMesh().getBoundingBox();
        // Same scaled span using entries 0 and 1; entries -2 and 3 with scale 0.5 give 2.5.
        float wid = (bm[1] - bm[0]) * obj.getScale();

        return wid;
    }

    /**
     * 複製相同的物體
     *
     * @param original 原始物體
     * @param full     是否完整複製
     */
    public static Object3D cloneObject(final Object3D original, final boolean full) {

        Object3D newOne = null;
        // A full copy uses the library's own cloneObject(); otherwise the copy constructor with
        // false is used, and the instanceof test keeps an Animated3D copy an Animated3D.
        if (full) {
            newOne = original.cloneObject();
        } else {
            if (original instanceof Animated3D) {
                newOne = new Animated3D((Animated3D) original, false);
            } else {
                newOne = new Object3D(original, false);
            }
        }
        return newOne;
    }

    /**
     * 複製物體並设置位置方向
     *
     * @param original     原始物體
     */
    public static Object3D cloneWithTransform(
            final Object3D original, final boolean position,
            final boolean orientation) {
        Object3D one = original.cloneObject();
        // The position flag shares compiled data with the original, and the orientation flag
        // shares texture data; each is applied on its own.
        if (position) {
            one.shareCompiledData(original);
        }
        if (orientation) {
            one.shareTextureData(original);
        }

        return one;
    }

    /**
     * 旋轉車輪子
     */
    public static void rotateWheels(final long dt, final CarEntity par,
                                    final CarPhysics cp) {
        Object3D rearWheel = par.getObject("tire_1");
        Object3D frontWheel = par.getObject("tire_2");
        // The speed is added once per call as a step in radians, so the spin rate follows the call
        // rate.
        wheelAngle += cp.getWheelSpeed();

        // Removes whole turns: 7.0 gives int(7.0/6.283) = 1, so 7.0 - 6.283 ≈ 0.717. Negative
        // angles are left as they are.
        if (wheelAngle > (float) (Math.PI * 2)) {
            wheelAngle -= (int) (wheelAngle / (float) (Math.PI * 2))
                    * (float) (Math.PI * 2);
        }

        Object3D temp = par.getObject3D();
        // Wheels are posed only when the body is an Animated3D; otherwise the angle still advances
        // and the wheels keep their rotation.
        if (temp instanceof Animated3D) {
            Animated3D ani = (Animated3D) temp;

            Skeleton skeleton = ani.getSkeleton();
            Joint rearJoint = skeleton.findJointByName("After_luntai_jt");
            Joint frontJoint = skeleton.findJointByName("Before_luntai_jt");

            Matrix m = ani.getSkeletonPose().getGlobal(rearJoint.getIndex());
            Matrix m1 = ani.getSkeletonPose().getGlobal(frontJoint.getIndex());

            // Each wheel matrix is the X rotation by wheelAngle multiplied by a joint's current
            // global pose, so the spin follows the skeleton's animation.
            Matrix rot = new Matrix();
            Matrix rot1 = new Matrix();
            rot.rotateX(wheelAngle);
            rot1.rotateX(wheelAngle);

            rot.matMul(m);
            rot1.matMul(m1);
            frontWheel.setRotationMatrix(rot);
            rearWheel.setRotationMatrix(rot1);
        }
    }

    /**
     * 显示一个Toast
     */
    public static void showToast(final Context context, final String msgString) {
        // The toast is built and shown inside the posted Runnable on the handler's thread, and
        // this call returns before it appears.
        MessageHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, msgString, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }
}
