package com.solritra.ui.taxsplit.newsplit

import android.animation.AnimatorSet
import com.solritra.ui.base.BaseActivity
import java.util.ArrayList
import vc.Circle
import vc.Line

/**
 * Declared open so other activities can extend it and share these members. Every member is public
 * and mutable, so any code holding the activity can reassign them.
 */
open class SplitNewDeclarationActivity: BaseActivity() {

    // Each box, circle and line has animator sets for its stages and a task for each stage.
    lateinit var glaCircle: Circle
    /**
     * Reading any lateinit member below before it is assigned throws
     * UninitializedPropertyAccessException. Each circle, line, animator set and task must be set
     * up before the stage that uses it runs. Within this class, ::name.isInitialized can check a
     * member first.
     */
    lateinit var eraCircleOneTask: () -> Unit
    lateinit var boxKLTwo: AnimatorSet
    lateinit var lineB18StartTask: () -> Unit
    lateinit var eraCircleEndTask: () -> Unit
    lateinit var b5Line: Line
    lateinit var hlCircle: Circle
    lateinit var boxDLTwoTask: () -> Unit
    lateinit var boxERSixTask: () -> Unit
    lateinit var boxGRStart: AnimatorSet
    lateinit var boxKLFour: AnimatorSet
    lateinit var boxLRDeadTask: () -> Unit
    lateinit var lineB6Start: AnimatorSet
    lateinit var lineC1Start: AnimatorSet
    lateinit var lineD1Start: AnimatorSet
    lateinit var crCircleStartTask: () -> Unit
    lateinit var flCircleStart: AnimatorSet
    lateinit var grCircleStartTask: () -> Unit
    lateinit var klCircleStart: AnimatorSet
    lateinit var boxLADeadTask: () -> Unit
    lateinit var b6Line: Line
    lateinit var hrCircle: Circle
    lateinit var boxDLThreeTask: () -> Unit
    lateinit var boxERSevenTask: () -> Unit
    lateinit var boxGRDead: AnimatorSet
    lateinit var boxKLFive: AnimatorSet
    lateinit var boxLROneTask: () -> Unit
    lateinit var lineB6Dead: AnimatorSet
    lateinit var lineC1Dead: AnimatorSet
    lateinit var lineD1Dead: AnimatorSet
    lateinit var crCircleOneTask: () -> Unit
    lateinit var flCircleOne: AnimatorSet
    lateinit var grCircleOneTask: () -> Unit
    lateinit var klCircleOne: AnimatorSet
    lateinit var boxLLStart: AnimatorSet
    lateinit var b7Line: Line
    lateinit var ilCircle: Circle
    lateinit var boxDLFourTask: () -> Unit
    lateinit var boxFLStart: AnimatorSet
    lateinit var boxGROne: AnimatorSet
    lateinit var boxKLSix: AnimatorSet
    lateinit var boxMRStart: AnimatorSet
    lateinit var lineB6StartTask: () -> Unit
    lateinit var lineC1StartTask: () -> Unit
    lateinit var lineD1StartTask: () -> Unit
    lateinit var crCircleEndTask: () -> Unit
    lateinit var flCircleEnd: AnimatorSet
    lateinit var grCircleEndTask: () -> Unit
    lateinit var klCircleEnd: AnimatorSet
    lateinit var boxLLEnd: AnimatorSet
    lateinit var b8Line: Line
    lateinit var ilaCircle: Circle
    lateinit var boxDLFiveTask: () -> Unit
    lateinit var boxFLEnd: AnimatorSet
    lateinit var boxGRStartTask: () -> Unit
    lateinit var boxKLSeven: AnimatorSet
    lateinit var boxMRDead: AnimatorSet
    lateinit var lineB6DeadTask: () -> Unit
    lateinit var lineC1DeadTask: () -> Unit
    lateinit var lineD1DeadTask: () -> Unit
    lateinit var crCircleDeadTask: () -> Unit
    lateinit var flCircleDead: AnimatorSet
    lateinit var grCircleDeadTask: () -> Unit
    lateinit var klCircleDead: AnimatorSet
    lateinit var boxLLOne: AnimatorSet
    lateinit var boxDLSixTask: () -> Unit
    lateinit var b10Line: Line
    lateinit var boxDLSevenTask: () -> Unit
    lateinit var boxFLOne: AnimatorSet
    lateinit var boxMRStartTask: () -> Unit
    lateinit var b11Line: Line
    lateinit var boxHLStart: AnimatorSet
    lateinit var b12Line: Line
    lateinit var boxFLEndTask: () -> Unit
    lateinit var boxHLOne: AnimatorSet
    lateinit var boxKLStartTask: () -> Unit
    lateinit var dlCircleDead: AnimatorSet
    lateinit var b13Line: Line
    lateinit var boxMLStart: AnimatorSet
    lateinit var b14Line: Line
    lateinit var boxDREnd: AnimatorSet
    lateinit var boxFLOneTask: () -> Unit
    lateinit var boxHLThree: AnimatorSet
    lateinit var boxKLTwoTask: () -> Unit
    lateinit var boxFLAStart: AnimatorSet
    lateinit var boxHLStartTask: () -> Unit
    lateinit var krtCircleEnd: AnimatorSet
    lateinit var boxHLOneTask: () -> Unit
    lateinit var boxMLStartTask: () -> Unit
    lateinit var dlCircleDeadTask: () -> Unit
    lateinit var krtCircleDead: AnimatorSet
    lateinit var boxFLAOne: AnimatorSet
    lateinit var boxMLDeadTask: () -> Unit
    lateinit var hlCircleStart: AnimatorSet
    lateinit var boxHLThreeTask: () -> Unit
    lateinit var boxKLSixTask: () -> Unit
    lateinit var hlCircleOne: AnimatorSet
    lateinit var boxLLEleven: AnimatorSet
    lateinit var c1Line: Line
    lateinit var boxHLAStart: AnimatorSet
    lateinit var boxDRFive: AnimatorSet
    lateinit var boxFLAOneTask: () -> Unit
    lateinit var krtCircleDeadTask: () -> Unit
    lateinit var boxLLStartTask: () -> Unit
    lateinit var hlCircleStartTask: () -> Unit
    lateinit var boxHLAStartTask: () -> Unit
    lateinit var hlCircleOneTask: () -> Unit
    lateinit var boxDREndTask: () -> Unit
    lateinit var hlCircleEndTask: () -> Unit
    lateinit var krCircleStartTask: () -> Unit
    lateinit var c11Line: Line
    lateinit var boxDRFiveTask: () -> Unit
    lateinit var c12Line: Line
    lateinit var boxKRDead: AnimatorSet
    lateinit var c13Line: Line
    lateinit var ilCircleStart: AnimatorSet
    lateinit var lineC9Start: AnimatorSet
    lateinit var glCircleStart: AnimatorSet
    lateinit var ilCircleStartTask: () -> Unit
    lateinit var krbCircleStart: AnimatorSet
    lateinit var boxKRDeadTask: () -> Unit
    lateinit var lineB1Dead: AnimatorSet
    lateinit var krbCircleOne: AnimatorSet
    lateinit var lineC9StartTask: () -> Unit
    lateinit var lineB1DeadTask: () -> Unit
    lateinit var boxDLStart: AnimatorSet
    lateinit var glCircleStartTask: () -> Unit
    lateinit var krbCircleStartTask: () -> Unit
    lateinit var krbCircleOneTask: () -> Unit
    lateinit var dlCircle: Circle
    lateinit var ilaCircleEnd: AnimatorSet
    lateinit var glaCircleEnd: AnimatorSet
    lateinit var boxDLSix: AnimatorSet
    lateinit var boxERStartTask: () -> Unit
    lateinit var eraCircleStart: AnimatorSet
    lateinit var eraCircleOne: AnimatorSet
    lateinit var boxKLStart: AnimatorSet
    lateinit var lineB18Start: AnimatorSet
    lateinit var grCircleStart: AnimatorSet

    /**
     * Starts as an empty list, so running every group before any is added runs no task. Because it
     * is a var, the whole list can be replaced, and code still holding the old list would miss
     * later additions.
     */
    var taskGroups: ArrayList<ArrayList<() -> Unit>> = ArrayList()
    /**
     * Int fields cannot be lateinit, so these start at 0 and stay 0 until assigned. Reading a
     * colour before setup gives 0 silently instead of throwing, unlike the lateinit members above.
     */
    var staticDarkColor: Int = 0
    var staticLightColor: Int = 0
    /**
     * These counters and indices start at 0 and have no bounds checked here. Code that uses one as
     * a list index must check it against the list size first.
     */
    var rowIndex: Int = 0
    var cDarkColor: Int = 0
    var cLightColor: Int = 0
    var countTwo: Int = 0
    var countThree: Int = 0
    var cursorThree: Int = 0
}
