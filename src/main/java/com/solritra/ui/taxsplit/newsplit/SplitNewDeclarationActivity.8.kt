package com.solritra.ui.taxsplit.newsplit

import android.animation.AnimatorSet
import com.solritra.ui.base.BaseActivity
import vc.Box
import vc.Circle
import vc.Line

/**
 * Open class whose fields are all lateinit and never assigned here, so a subclass or caller must
 * set each one before its first read. Reading one earlier throws
 * UninitializedPropertyAccessException rather than returning null.
 */
open class SplitNewDeclarationActivity : BaseActivity() {
    /**
     * The AnimatorSet fields are non-null once set. There is no empty default to test against, so
     * code that may run before setup needs its own guard.
     */
    lateinit var boxLDead: AnimatorSet
    lateinit var crCircleOne: AnimatorSet
    lateinit var grCircleOne: AnimatorSet
    /**
     * Every field whose name ends in Task holds a () -> Unit rather than an AnimatorSet. Calling
     * one before it is assigned throws the same exception as reading an unset animator.
     */
    lateinit var ilCircleDeadTask: () -> Unit
    lateinit var boxERADead: AnimatorSet
    lateinit var crCircleEnd: AnimatorSet
    lateinit var grCircleEnd: AnimatorSet
    lateinit var krbCircleStartTask: () -> Unit
    lateinit var boxERAOneTask: () -> Unit
    lateinit var boxLEndTask: () -> Unit
    lateinit var grCircleDead: AnimatorSet
    lateinit var krbCircleEndTask: () -> Unit
    lateinit var boxLDeadTask: () -> Unit
    lateinit var krbCircleDeadTask: () -> Unit
    /**
     * Circle, Box and Line fields follow the same lateinit rule as the animators.
     */
    lateinit var hlaCircle: Circle
    lateinit var boxERADeadTask: () -> Unit
    lateinit var boxGRAOne: AnimatorSet
    lateinit var boxDLOneTask: () -> Unit
    lateinit var boxGRADead: AnimatorSet
    /**
     * A check like ::lineC1StartTask.isInitialized only compiles where the property is declared,
     * an outer type or the same file. A subclass of this activity cannot use it and must track
     * setup some other way.
     */
    lateinit var lineC1StartTask: () -> Unit
    lateinit var crCircleEndTask: () -> Unit
    lateinit var grCircleEndTask: () -> Unit
    lateinit var mCircleEnd: AnimatorSet
    lateinit var boxDLEndTask: () -> Unit
    lateinit var crCircleDeadTask: () -> Unit
    lateinit var grCircleDeadTask: () -> Unit
    lateinit var ilCircleStart: AnimatorSet
    lateinit var boxKLEight: AnimatorSet
    lateinit var boxMDead: AnimatorSet
    lateinit var lineC2Start: AnimatorSet
    lateinit var boxGRADeadTask: () -> Unit
    lateinit var boxKLEnd: AnimatorSet
    lateinit var mCircleEndTask: () -> Unit
    lateinit var lineC2StartTask: () -> Unit
    lateinit var mCircleDeadTask: () -> Unit
    lateinit var boxMDeadTask: () -> Unit
    lateinit var boxMLEnd: AnimatorSet
    lateinit var lineC4Start: AnimatorSet
    lateinit var hlCircleStart: AnimatorSet
    lateinit var mlCircle: Circle
    lateinit var boxKLEightTask: () -> Unit
    lateinit var hlCircleStartTask: () -> Unit
    lateinit var klbCircleStart: AnimatorSet
    lateinit var boxKLDeadTask: () -> Unit
    lateinit var hlCircleOneTask: () -> Unit
    lateinit var klbCircleOne: AnimatorSet
    lateinit var frCircleStartTask: () -> Unit
    lateinit var klbCircleOneTask: () -> Unit
    lateinit var klbCircleEndTask: () -> Unit
    lateinit var lineB11DeadTask: () -> Unit
    lateinit var lineB12Dead: AnimatorSet
    lateinit var boxCTwo: AnimatorSet
    lateinit var fraCircleEnd: AnimatorSet
    lateinit var boxCThree: AnimatorSet
    lateinit var boxELEnd: AnimatorSet
    lateinit var lineB12DeadTask: () -> Unit
    lateinit var boxELDead: AnimatorSet
    lateinit var lineB13Start: AnimatorSet
    lateinit var boxGLStart: AnimatorSet
    lateinit var elaCircleEnd: AnimatorSet
    lateinit var fraCircleEndTask: () -> Unit
    lateinit var boxELEndTask: () -> Unit
    lateinit var elaCircleDead: AnimatorSet
    lateinit var boxCTwoTask: () -> Unit
    lateinit var boxELDeadTask: () -> Unit
    lateinit var glCircleOne: AnimatorSet
    lateinit var hlaCircleEndTask: () -> Unit
    lateinit var klCircleOne: AnimatorSet
    /**
     * All fields are public vars, so any holder of the activity can replace an animator, task or
     * shape after setup. Whoever reassigns one owns keeping the related fields consistent.
     */
    lateinit var boxCBox: Box
    lateinit var lineB8: Line
    lateinit var boxCThreeTask: () -> Unit
    lateinit var boxELOneTask: () -> Unit
    lateinit var boxGLEnd: AnimatorSet
    lateinit var boxILOneTask: () -> Unit
    lateinit var boxKRDeadTask: () -> Unit
    lateinit var boxNTwo: AnimatorSet
    lateinit var lineB14Start: AnimatorSet
    lateinit var lineC6Start: AnimatorSet
    lateinit var brCircleDeadTask: () -> Unit
    lateinit var elaCircleOneTask: () -> Unit
    lateinit var glCircleStart: AnimatorSet
    lateinit var hlaCircleOneTask: () -> Unit
    lateinit var klCircleTwo: AnimatorSet
    lateinit var boxDBox: Box
    lateinit var crCircle: Circle
    lateinit var boxCFourTask: () -> Unit
    lateinit var boxELTwo: AnimatorSet
    lateinit var boxGLStartTask: () -> Unit
    lateinit var boxJLTwo: AnimatorSet
    lateinit var boxKLStart: AnimatorSet
    lateinit var boxNEndTask: () -> Unit
    lateinit var lineB13DeadTask: () -> Unit
    lateinit var lineC3EndTask: () -> Unit
    lateinit var cCircleStart: AnimatorSet
    lateinit var elaCircleEndTask: () -> Unit
    lateinit var glCircleEnd: AnimatorSet
    lateinit var hlaCircleTwoTask: () -> Unit
    lateinit var klCircleEnd: AnimatorSet
    lateinit var boxEBox: Box
    lateinit var elaCircle: Circle
    lateinit var boxCFiveTask: () -> Unit
    lateinit var boxELAStart: AnimatorSet
    lateinit var boxGLOneTask: () -> Unit
    lateinit var boxJLStart: AnimatorSet
    lateinit var boxLStart: AnimatorSet
    lateinit var boxOOneTask: () -> Unit
    lateinit var lineB14StartTask: () -> Unit
    lateinit var lineD3EndTask: () -> Unit
    lateinit var cCircleEnd: AnimatorSet
    lateinit var elaCircleDeadTask: () -> Unit
    lateinit var glCircleDead: AnimatorSet
    lateinit var hlaCircleStartTask: () -> Unit
    lateinit var klCircleDead: AnimatorSet
    lateinit var boxFBox: Box
    lateinit var frCircle: Circle
    lateinit var boxCLStart: AnimatorSet
    lateinit var boxELAOne: AnimatorSet
    lateinit var boxGLDeadTask: () -> Unit
    lateinit var boxJLOne: AnimatorSet
    lateinit var boxLTwo: AnimatorSet
    lateinit var boxNThree: AnimatorSet
    lateinit var lineB15Start: AnimatorSet
    lateinit var lineE1End: AnimatorSet
    lateinit var cCircleOne: AnimatorSet
    lateinit var erCircleStart: AnimatorSet
    lateinit var glCircleOneTask: () -> Unit
    lateinit var ilaCircleStart: AnimatorSet
    lateinit var klCircleOneTask: () -> Unit
    lateinit var boxJLStartTask: () -> Unit
    lateinit var boxJLOneTask: () -> Unit
    lateinit var boxERAStart: AnimatorSet
    lateinit var mLBox: Box
    lateinit var boxDLOne: AnimatorSet
    lateinit var boxDLEnd: AnimatorSet
    lateinit var boxLTwoTask: () -> Unit
    lateinit var ilCircleEnd: AnimatorSet
    lateinit var ilCircleDead: AnimatorSet
    lateinit var fraCircle: Circle
    lateinit var boxDLStart: AnimatorSet
    lateinit var krbCircleStart: AnimatorSet
    lateinit var boxERAOne: AnimatorSet
    lateinit var boxLEnd: AnimatorSet
    lateinit var glCircleTwo: AnimatorSet
    lateinit var ilCircleEndTask: () -> Unit
    lateinit var krbCircleEnd: AnimatorSet
}
