/*
 * A spring-and-mass motorbike with its rider, stepped once per frame by update(). Key input moves
 * the throttle and driverMove axes. Throttle changes the wheels' angular speed, and driverMove
 * shifts driverPlace, which retunes the rider's springs. All springs then pull on the points, the
 * wheels and points move and collide with the ground, and falls, checkpoints and time-over drive
 * timers, penalties and sounds. loadStaticMedia must run before any Bike is built, because the
 * constructor reads the object stores and plays crowdSounds and fxSounds. draw renders polygon
 * sets through matrices taken from the current point positions.
 */
import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;

class Bike extends PhysicalVectorObject {

	/**
	 * Sizes the three static stores. bikeSetNum must stay below this, because it also indexes the
	 * per-set rows in resetPlace, update and the sound length tables.
	 */
	public static int BIKE_SET_AMOUNT = 12;

	/**
	 * Filled by loadStaticMedia with one loaded set per bike set and shared by every Bike; the
	 * constructor picks its entries by bikeSetNum.
	 */
	public static PolygonObjectSet bikeObjStore[] = new PolygonObjectSet[BIKE_SET_AMOUNT];
	public static PolygonObjectSet driverObjStore[] = new PolygonObjectSet[BIKE_SET_AMOUNT];
	public static PolygonObjectSet driverHandObjStore[] = new PolygonObjectSet[BIKE_SET_AMOUNT];
	/**
	 * This bike's entries from the static stores, read in draw and drawHandObj.
	 */
	private PolygonObjectSet bikeObj;
	private PolygonObjectSet driverObj;
	private PolygonObjectSet driverHandObj;

	// spring setup
	// wheel
	private PhysicsSpring wheelSpring = new PhysicsSpring(38.541f, 0.3f, 0.35f);
	// wheels damp spring
	private PhysicsSpring wheelSpringDamp = new PhysicsSpring(30.541f, 0.1f, 0.45f);
	// wheel point
	private PhysicsSpring wheelConnect = new PhysicsSpring(35.0f, 0.72f);
	// body
	private PhysicsSpring bodyConnect = new PhysicsSpring(33.541f, 0.72f);
	/**
	 * With the two bodyConnect uses this closes the frame triangle of center, front top and rear
	 * top.
	 */
	private PhysicsSpring bodyConnectTop = new PhysicsSpring(40f, 0.72f);
	// supports
	private PhysicsSpring supportConnect = new PhysicsSpring(30f, 0.72f);
	/**
	 * Joins each top point to its support; supportConnect joins the support to its wheel, so each
	 * wheel hangs from the frame through its support.
	 */
	private PhysicsSpring supportConnectTop = new PhysicsSpring(20f, 0.72f);
	// driver
	private PhysicsSpring shoulderConnect = new PhysicsSpring(50f, 0.55f);
	/**
	 * The two shoulder springs, driverBodyConnect and the two hip springs are also given spans in
	 * driverPlace, so their behaviour depends on the span values in the constructor as well as on
	 * the values here.
	 */
	private PhysicsSpring shoulderConnectBack = new PhysicsSpring(50f, 0.55f);
	private PhysicsSpring hipConnect = new PhysicsSpring(41.231f, 0.55f);
	private PhysicsSpring hipConnectBack = new PhysicsSpring(41.231f, 0.55f);
	private PhysicsSpring torsoConnect = new PhysicsSpring(20.0f, 0.7f);
	/**
	 * While riding this ties the shoulder to the bike center; after a fall it ties the shoulder to
	 * both the free foot and the free hand instead.
	 */
	private PhysicsSpring driverBodyConnect = new PhysicsSpring(60.0f, 0.2f);
	private PhysicsSpring footConnect = new PhysicsSpring(40.0f, 0.7f);
	/**
	 * Used only after a fall, holding the free hand point to the shoulder.
	 */
	private PhysicsSpring handConnect = new PhysicsSpring(30.0f, 0.05f);
	private PhysicsSpring zeroConnect = new PhysicsSpring(0.0f, 0.55f);
	// spring setup end

	private PhysicsSphere ps[] = new PhysicsSphere[PS_AMOUNT];
	/**
	 * The sizes come from static constants declared below; static fields are initialized at class
	 * load, before any instance initializer runs, so this use is valid.
	 */
	private PhysicsPoint pp[] = new PhysicsPoint[PP_AMOUNT];

	/**
	 * Indexes into ps.
	 */
	private static int PS_WHEEL_FRONT = 0;
	private static int PS_WHEEL_REAR = 1;
	private static int PS_AMOUNT = 2;

	/**
	 * Indexes into pp. PP_FOOT and PP_HAND are copied from the center and front top while riding,
	 * and become free points after a fall.
	 */
	private static int PP_CENTER = 0;
	private static int PP_FRONT_TOP = 1;
	private static int PP_REAR_TOP = 2;
	private static int PP_FRONT_SUPPORT = 3;
	private static int PP_REAR_SUPPORT = 4;
	private static int PP_SHOULDER = 5;
	private static int PP_HIP = 6;
	private static int PP_FOOT = 7;
	private static int PP_HAND = 8;
	private static int PP_AMOUNT = 9;

	/**
	 * Supplies checkpoints, surface height and slope, and is handed to the CollisionHandler.
	 */
	public Ground ground;
	/**
	 * Answers isTimeOver and shows the penalties.
	 */
	private InfoPads infoPads;
	private CollisionHandler collisionHandler;

	/**
	 * Its value runs from 0 to 1, is reset to 0.5 at each respawn, and lets update lean the bike
	 * only at the two ends.
	 */
	private PhysicsSpringLengthInterpolator driverPlace;

	public GuideMouse guideMouse;
	public GuideKeys guideKeys;
	/**
	 * Fed from the up and down keys. A positive value drives the rear wheel; a negative value
	 * brakes, or reverses once nearly stopped.
	 */
	public GuideAxis throttle = new GuideAxis(0.25f, 0.6f, 0.01f);
	/**
	 * Fed from the right and left keys; update scales its value by 0.045 to move driverPlace.
	 */
	public GuideAxis driverMove = new GuideAxis(0.6f, 0.35f, 0.01f);

	/**
	 * Index of the last checkpoint passed. It is the respawn point, and isReady compares it with
	 * the final checkpoint.
	 */
	public int lastCheckPointNum;
	public int bikeSetNum;
	/**
	 * Set on a crash or on an airborne arrival at the final checkpoint. It blocks throttle,
	 * leaning and checkpoint counting, and switches the driver springs to the loose set.
	 */
	public boolean falled = false;
	/**
	 * Counts frames while fallen; once it exceeds fallingTime, update respawns the bike at the
	 * last checkpoint.
	 */
	private int falledCounter;
	private final int fallingTime = 100;
	/**
	 * Zero until time runs out. The first frame over shows the remaining-checkpoint penalty, and
	 * isReady reports failure once this passes timeOverTime.
	 */
	private int timeOverCounter;
	private final int timeOverTime = 100;

	/**
	 * Frames since the last ground contact of any wheel or point. It is incremented at the end of
	 * update and zeroed by checkContactTime.
	 */
	private int contactTimer;

	public static Sounds idleSounds = null;
	/**
	 * One row per bike set with a length for each of the three idle clips, passed to Sounds by
	 * loadStaticMedia for the chosen set.
	 */
	public static final int[][] idleSoundLengths = { { 649, 446, 313 }, { 649, 446, 313 }, { 649, 446, 313 },
			{ 1180, 809, 313 }, { 1180, 809, 313 }, { 649, 446, 313 }, { 649, 446, 313 }, { 374, 458, 313 },
			{ 1180, 809, 313 }, { 649, 446, 313 }, { 649, 446, 313 }, { 649, 446, 313 } };
	public static Sounds motorSounds = null;
	public static final int[][] motorSoundLengths = { { 342, 410, 1302, 1524 }, { 342, 410, 1302, 1524 },
			{ 342, 410, 1302, 1524 }, { 635, 907, 1122, 1885 }, { 635, 907, 1122, 1885 }, { 342, 410, 1302, 1524 },
			{ 342, 410, 1302, 1524 }, { 305, 586, 1038, 5070 }, { 635, 907, 1122, 1885 }, { 342, 410, 1302, 1524 },
			{ 342, 410, 1302, 1524 }, { 342, 410, 1302, 1524 } };
	/**
	 * Zero when no motor clip is running; otherwise one more than the index of the clip currently
	 * playing, for clips 0 to 3.
	 */
	private int motorSoundCounter;

	public static Sounds thudSounds = null;
	public static final int[] thudSoundLengths = { 227, 410, 359 };
	public static Sounds fxSounds = null;
	public static final int[] fxSoundLengths = { 407, 2359 };
	public static Sounds crowdSounds = null;
	public static final int[] crowdSoundLengths = new int[3];
	/**
	 * Counts the bikes constructed; each bike keeps its own number in crowdLoop so that finalize
	 * stops the crowd loop only if no later bike restarted it.
	 */
	private static int crowdLoops = 0;
	private int crowdLoop;


	/**
	 * Picks the set's shapes, sets up input, registers the driver spans, places the bike at
	 * checkpoint 0 and starts the crowd loop.
	 */
	public Bike(Ground ground, InfoPads infoPads, int bikeSetNum) {
		this.ground = ground;
		this.infoPads = infoPads;

		lastCheckPointNum = 0;

		// These are null unless loadStaticMedia has run, and draw would then fail.
		this.bikeObj = bikeObjStore[bikeSetNum];
		this.driverObj = driverObjStore[bikeSetNum];
		this.driverHandObj = driverHandObjStore[bikeSetNum];
		this.bikeSetNum = bikeSetNum;

		collisionHandler = new CollisionHandler(ground);
		guideMouse = new GuideMouse();
		// The last two key slots both use space.
		guideKeys = new GuideKeys(KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_UP, KeyEvent.VK_DOWN, KeyEvent.VK_SPACE, KeyEvent.VK_SPACE);


		driverPlace = new PhysicsSpringLengthInterpolator(0.5f);
		// front shoulder
		driverPlace.addSpan(shoulderConnect,
			0.0f,
			0.5f,
			37.0f,
			50.0f);
		// Each span pairs a range of driverPlace.value with a start and an end value for one
		// spring. The front shoulder's two spans meet at 50 at value 0.5, and it falls to 4.721 at
		// value 1, while the back shoulder rises to 84.721 over the same range.
		driverPlace.addSpan(shoulderConnect,
			0.5f,
			1.0f,
			50.0f,
			4.721f);

		// back shoulder
		driverPlace.addSpan(shoulderConnectBack,
			0.0f,
			0.5f,
			37.0f,
			50.0f);
		// Mirrors the front shoulder, so at value 1 the shoulder is pulled forward and at value 0
		// both shoulder springs sit at 37.
		driverPlace.addSpan(shoulderConnectBack,
			0.5f,
			1.0f,
			50.0f,
			84.721f);

		// body
		driverPlace.addSpan(driverBodyConnect,
			0.0f,
			0.5f,
			40.0f,
			60.0f);
		// The body spring peaks at 60 in the middle, giving 40 at the back end and 55 at the front
		// end.
		driverPlace.addSpan(driverBodyConnect,
			0.5f,
			1.0f,
			60.0f,
			55.0f);

		// front hip
		driverPlace.addSpan(hipConnect,
			0.0f,
			1.0f,
			71.231f,
			31.231f);

		// back hip
		driverPlace.addSpan(hipConnectBack,
			0.0f,
			1.0f,
			21.231f,
			61.231f);


		// The lean branches in update test driverPlace.value for exactly 0.0 and 1.0, the ends of
		// these bounds.
		driverPlace.setBounds(0.0f, 1.0f);

		// This must follow the span setup, and it plays fxSounds, so the media must already be
		// loaded.
		resetPlace(lastCheckPointNum);

		// The pre-increment gives the first bike the number 1.
		crowdLoop = ++crowdLoops;
		crowdSounds.loop(0);
	}

	/**
	 * Rebuilds every point and both wheels as new objects at rest, laid out around the checkpoint
	 * position. This drops all speed and spin, and with it any motion from a crash.
	 */
	private void resetPlace(int checkPointNum) {

		int checkPointPlace = ground.getCheckPoint(checkPointNum).place;
		// The start position is 50 units less in y than ground.getMaxY at the checkpoint's x.
		Vector2 placeVec = new Vector2(checkPointPlace, ground.getMaxY(checkPointPlace) - 50);

		// per bike set: values for the physics points, then for the front and rear wheel
		float[][] masses = {
			{ 5.5f, 1.2f, 1.2f, 0.5f, 0.5f, 2.5f, 1.5f, 2.0f, 5.5f },
			{ 5.0f, 1.0f, 1.0f, 0.5f, 0.5f, 2.7f, 1.25f, 1.8f, 5.5f },
			{ 6.0f, 1.3f, 1.3f, 0.5f, 0.5f, 2.5f, 1.5f, 2.2f, 6.0f },
			{ 6.5f, 1.5f, 1.5f, 0.5f, 0.5f, 3.0f, 1.75f, 2.5f, 6.2f },
			{ 7.5f, 1.9f, 1.9f, 0.5f, 0.5f, 3.5f, 1.95f, 3.5f, 6.5f },
			{ 5.2f, 1.2f, 1.2f, 0.5f, 0.5f, 2.7f, 1.4f, 1.9f, 5.3f },
			{ 3.5f, 0.8f, 0.8f, 0.3f, 0.3f, 2.0f, 0.6f, 1.9f, 4.0f },
			{ 5.0f, 0.8f, 0.8f, 0.5f, 0.5f, 3.0f, 1.0f, 3.5f, 6.0f },
			{ 6.5f, 1.5f, 1.5f, 0.5f, 0.5f, 3.0f, 1.75f, 2.5f, 6.2f },
			{ 5.2f, 1.2f, 1.2f, 0.5f, 0.5f, 2.7f, 1.4f, 1.9f, 5.3f },
			{ 3.5f, 0.8f, 0.8f, 0.3f, 0.3f, 2.0f, 0.6f, 1.9f, 4.0f },
			{ 5.2f, 1.2f, 1.2f, 0.5f, 0.5f, 2.7f, 1.4f, 1.9f, 5.3f }
		};

		// Columns 0 to 6 follow the PP_ index order from center to hip. For example, set 0 gives
		// the center 5.5, the front wheel 2.0 and the rear wheel 5.5.
		pp[PP_CENTER] = new PhysicsPoint(
			placeVec,
			new Vector2(0.0f, 0.0f),
			masses[bikeSetNum][0]);
		// Layout around placeVec: the tops sit at x ±20, the supports at x ±40 (both 30 off in y),
		// the shoulder 60 and the hip 40 off in y, and the wheels at x ±35.
		pp[PP_FRONT_TOP] = new PhysicsPoint(
			new Vector2(placeVec.x + 20.0f, placeVec.y - 30.0f),
			new Vector2(0.0f, 0.0f),
			masses[bikeSetNum][1]);
		pp[PP_REAR_TOP] = new PhysicsPoint(
			new Vector2(placeVec.x - 20.0f, placeVec.y - 30.0f),
			new Vector2(0.0f, 0.0f),
			masses[bikeSetNum][2]);
		pp[PP_FRONT_SUPPORT] = new PhysicsPoint(
			new Vector2(placeVec.x + 40.0f, placeVec.y - 30.0f),
			new Vector2(0.0f, 0.0f),
			masses[bikeSetNum][3]);
		pp[PP_REAR_SUPPORT] = new PhysicsPoint(
			new Vector2(placeVec.x - 40.0f, placeVec.y - 30.0f),
			new Vector2(0.0f, 0.0f),
			masses[bikeSetNum][4]);
		pp[PP_SHOULDER] = new PhysicsPoint(
			new Vector2(placeVec.x, placeVec.y - 60.0f),
			new Vector2(0.0f, 0.0f),
			masses[bikeSetNum][5]);
		pp[PP_HIP] = new PhysicsPoint(
			new Vector2(placeVec.x, placeVec.y - 40.0f),
			new Vector2(0.0f, 0.0f),
			masses[bikeSetNum][6]);
		// Foot and hand take no mass entry of their own; they start as copies of the center and
		// the front top.
		pp[PP_FOOT] = new PhysicsPoint();
		pp[PP_FOOT].copy(pp[PP_CENTER]);
		pp[PP_HAND] = new PhysicsPoint();
		pp[PP_HAND].copy(pp[PP_FRONT_TOP]);


		ps[PS_WHEEL_FRONT] = new PhysicsSphere(
			new Vector2(placeVec.x + 35.0f, placeVec.y),
			new Vector2(0.0f, 0.0f),
			masses[bikeSetNum][7], 20.0f, 0.0f);
		ps[PS_WHEEL_REAR] = new PhysicsSphere(
			new Vector2(placeVec.x - 35.0f, placeVec.y),
			new Vector2(0.0f, 0.0f),
			masses[bikeSetNum][8], 20.0f, 0.0f);

		// Returns the driver to the middle, where the shoulder and body spans meet.
		driverPlace.value = 0.5f;

		// Clearing falledCounter too is needed, or the next fall would respawn at once.
		falled = false;
		falledCounter = 0;

		fxSounds.play(0);
	}

	/**
	 * setNum picks the idle and motor sounds from its own sound folder. These statics are shared,
	 * so every bike plays the most recently loaded set. All twelve shape sets are loaded on every
	 * call.
	 */
	public static void loadStaticMedia(int setNum) {
		idleSounds = new Sounds("sound/bike" + setNum + "/bike_idle_", 3, "Bike Idle sounds", idleSoundLengths[setNum]);
		motorSounds = new Sounds("sound/bike" + setNum + "/bike_motor_", 4, "Bike Motor sounds", motorSoundLengths[setNum]);
		for (int i = 0; i < BIKE_SET_AMOUNT; i++ ) {
			bikeObjStore[i] = PolygonObjectSetLoaderLWO.load("vector/bike_", i, "Bike vector objects");
			driverObjStore[i] = PolygonObjectSetLoaderLWO.load("vector/driver_", i, "Driver vector objects");
			driverHandObjStore[i] = PolygonObjectSetLoaderLWO.load("vector/driverhands_", i, "Driver hand vector objects");
		}

		// Only fxSounds is checked, but thud, fx and crowd are always loaded together, so one
		// check guards all three.
		if (fxSounds != null) return;

		thudSounds = new Sounds("sound/bike_thud_", 3, "Bike Thud sounds", thudSoundLengths);
		fxSounds = new Sounds("sound/bike_fx_", 2, "Bike FX sounds", fxSoundLengths);
		crowdSounds = new Sounds("sound/crowd_", 3, "Crowd sounds", crowdSoundLengths);
	}

	/**
	 * The order is input, motor, leaning, driver retuning, checkpoints, spring forces, movement
	 * with collisions, then timers and sounds. All springs act on this frame's positions before
	 * any point moves.
	 */
	public void update() {
		throttle.update(guideKeys.upPressed, guideKeys.downPressed);
		driverMove.update(guideKeys.rightPressed, guideKeys.leftPressed);

		// Per-set tables indexed by bikeSetNum, rebuilt on each call.
		float[] motorForce = {
			0.070f,		// 0
			0.062f,		// 1
			0.080f,		// 2
			0.090f,		// 3
			0.085f,		// 4
			0.085f,		// 5
			0.070f,		// 6
			0.090f,		// 7
			0.100f,		// 8
			0.080f,		// 9
			0.070f,		// 10
			0.085f,		// 11
		};
		float[] motorMaxSpeed = {
			0.4f,		// 0
			0.4f,		// 1
			0.48f,		// 2
			0.47f,		// 3
			0.55f,		// 4
			0.48f,		// 5
			0.4f,		// 6
			0.55f,		// 7
			0.58f,		// 8
			0.50f,		// 9
			0.4f,		// 10
			0.48f,		// 11
		};
		float[] brakeForce = {
			0.10f,		// 0
			0.08f,		// 1
			0.12f,		// 2
			0.16f,		// 3
			0.07f,		// 4
			0.17f,		// 5
			0.2f,		// 6
			0.1f,		// 7
			0.25f,		// 8
			0.3f,		// 9
			0.18f,		// 10
			0.1f,		// 11
			0.2f,		// 12
		};

		// apply acceleration & breaking
		if (!throttle.centered() && !falled) {
			// When braking and either wheel spins faster than 0.05, both wheels are slowed by
			// -throttle.value times the set's brake force; for set 0 at full brake that is 0.10.
			// When nearly stopped, the rear wheel is instead pushed backward by 0.01 per frame
			// down to -0.3, so holding down reverses.
			if (throttle.value < 0.0f) {
				if (Math.abs(ps[PS_WHEEL_REAR].angularSpeed) > 0.05 || Math.abs(ps[PS_WHEEL_FRONT].angularSpeed) > 0.05) {
					ps[PS_WHEEL_REAR].slowAngularSpeed(-throttle.value * brakeForce[bikeSetNum]);
					ps[PS_WHEEL_FRONT].slowAngularSpeed(-throttle.value * brakeForce[bikeSetNum]);
				} else {
					if (ps[PS_WHEEL_REAR].angularSpeed > -0.3f)
						ps[PS_WHEEL_REAR].angularSpeed -= 0.01f;
				}
			}

			// The limit is checked before adding, so one step can overshoot it. For set 0 at full
			// throttle, 0.39 + 0.07 gives 0.46, past the 0.4 limit.
			if (throttle.value > 0.0f && ps[PS_WHEEL_REAR].angularSpeed < motorMaxSpeed[bikeSetNum])
				ps[PS_WHEEL_REAR].angularSpeed += throttle.value * motorForce[bikeSetNum];
		}
		// apply houling & leaning
		if (!driverMove.centered() && !falled) {
			// This is a divisor, so a larger value gives a weaker lean.
			final float leaningForce = 30.0f;
			// Leaning applies only while the driver is pinned at the front end and right is still
			// held. A vector from Vector2.cross of the rear-to-front top offset, divided by 30, is
			// added to the front top and subtracted from the rear top, turning the frame.
			if (driverPlace.value == 1.0f && guideKeys.rightPressed) {
				Vector2 leanForceVector = Vector2.divide(Vector2.cross(
					Vector2.substract(pp[PP_FRONT_TOP].place, pp[PP_REAR_TOP].place)), leaningForce);
				pp[PP_FRONT_TOP].speed = Vector2.add(pp[PP_FRONT_TOP].speed, leanForceVector);
				pp[PP_REAR_TOP].speed = Vector2.add(pp[PP_REAR_TOP].speed, Vector2.negative(leanForceVector));
			} else if (driverPlace.value == 0.0f && guideKeys.leftPressed) {
				Vector2 leanForceVector = Vector2.divide(Vector2.cross(
					Vector2.substract(pp[PP_FRONT_TOP].place, pp[PP_REAR_TOP].place)), leaningForce);
				// Same push with the opposite sign, for the rear end with left held.
				pp[PP_FRONT_TOP].speed = Vector2.substract(pp[PP_FRONT_TOP].speed, leanForceVector);
				pp[PP_REAR_TOP].speed = Vector2.substract(pp[PP_REAR_TOP].speed, Vector2.negative(leanForceVector));
			}

			// With driverMove.value at 1, moving from 0.5 to an end takes 12 frames, since 0.5 /
			// 0.045 is about 11.1.
			driverPlace.changeValue(driverMove.value * 0.045f);
		}
		// Runs even with no input, so the driver springs always follow the current value.
		driverPlace.setLengths();


		// check checkpoints
		if (ground.overCheckPoint(lastCheckPointNum + 1, ps[PS_WHEEL_REAR].place.x) && !falled) {
			lastCheckPointNum ++;
			// Reaching the final checkpoint with the center more than 150 above the surface counts
			// as a fall with penalty 1. The count then steps back, so isReady cannot report
			// success and the respawn happens at the previous checkpoint. With 10 checkpoints this
			// fires when the count reaches 9.
			if (lastCheckPointNum >= ground.getCheckPointAmount() - 1 && pp[PP_CENTER].place.y < ground.getMaxY(pp[PP_CENTER].place.x) - 150) {
				falled = true;
				if (infoPads.isTimeOver()) {
				} else {
					infoPads.penaltyInfo.showPenalty(1, false);
				}
				lastCheckPointNum --;
			}
			// A 60% chance of fx clip 1 at each checkpoint except the last.
			if (Math.random() > 0.4 && lastCheckPointNum < ground.getCheckPointAmount() - 1) fxSounds.play(1);
		}

		// physics
		// body
		bodyConnect.apply(pp[PP_CENTER], pp[PP_FRONT_TOP]);
		bodyConnect.apply(pp[PP_REAR_TOP], pp[PP_CENTER]);
		bodyConnectTop.apply(pp[PP_FRONT_TOP], pp[PP_REAR_TOP]);
		supportConnect.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_SUPPORT]);
		supportConnect.apply(ps[PS_WHEEL_REAR], pp[PP_REAR_SUPPORT]);
		supportConnectTop.apply(pp[PP_FRONT_TOP], pp[PP_FRONT_SUPPORT]);
		supportConnectTop.apply(pp[PP_REAR_TOP], pp[PP_REAR_SUPPORT]);
		// driver
		if (!falled) {
			footConnect.apply(pp[PP_CENTER], pp[PP_HIP]);
			torsoConnect.apply(pp[PP_SHOULDER], pp[PP_HIP]);
			driverBodyConnect.apply(pp[PP_SHOULDER], pp[PP_CENTER]);
			shoulderConnect.apply(pp[PP_FRONT_SUPPORT], pp[PP_SHOULDER]);
			shoulderConnectBack.apply(pp[PP_REAR_SUPPORT], pp[PP_SHOULDER]);
			hipConnect.apply(pp[PP_FRONT_SUPPORT], pp[PP_HIP]);
			hipConnectBack.apply(pp[PP_REAR_SUPPORT], pp[PP_HIP]);
		} else {
			footConnect.apply(pp[PP_FOOT], pp[PP_HIP]);
			handConnect.apply(pp[PP_HAND], pp[PP_SHOULDER]);
			torsoConnect.apply(pp[PP_SHOULDER], pp[PP_HIP]);
			driverBodyConnect.apply(pp[PP_SHOULDER], pp[PP_FOOT]);
			driverBodyConnect.apply(pp[PP_SHOULDER], pp[PP_HAND]);
		}

		// Keeps foot and hand on their anchors while riding, so after a fall they start from where
		// the rider was attached.
		if (!falled) {
			pp[PP_FOOT].copy(pp[PP_CENTER]);
			pp[PP_HAND].copy(pp[PP_FRONT_TOP]);
		}

		// connect wheels to center
		wheelConnect.apply(ps[PS_WHEEL_FRONT], pp[PP_CENTER]);
		wheelConnect.apply(ps[PS_WHEEL_REAR], pp[PP_CENTER]);
		// apply springs
		wheelSpring.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_TOP]);
		wheelSpring.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_TOP]);
		wheelSpring.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_TOP]);
		wheelSpring.apply(ps[PS_WHEEL_REAR], pp[PP_REAR_TOP]);
		// apply damp springs
		wheelSpringDamp.apply(ps[PS_WHEEL_FRONT], pp[PP_FRONT_TOP]);
		wheelSpringDamp.apply(ps[PS_WHEEL_REAR], pp[PP_REAR_TOP]);

		// update wheels
		for (int i = 0; i < PS_AMOUNT; i++) {
			ps[i].update();
			// handle wheel collisions
			Vector2 directions[] = collisionHandler.isInCollision(ps[i]);
			if (directions != null) {
				collisionHandler.handleCollision(ps[i], directions);
				checkContactTime();
			}
		}
		// update physics points
		for (int i = 0; i < PP_AMOUNT; i++) {
			pp[i].update();
			// handle collisions
			if (i != PP_FRONT_SUPPORT && i != PP_REAR_SUPPORT) {
				if (collisionHandler.isInCollision(pp[i])) {
					// Ground contact of the center or the foot is normal. Any other point touching
					// is a crash: penalty 5 unless time is over, a forced thud, and a 20% chance
					// of crowd clip 1. Once fallen, further hits thud by collision power against
					// the local slope.
					if (i != PP_CENTER && i != PP_FOOT) {
						if (!falled) {
							falled = true;
							if (infoPads.isTimeOver()) {
							} else {
								infoPads.penaltyInfo.showPenalty(5, false);
							}

							playThudSound(100.0);
							if (Math.random() > 0.8) {
								crowdSounds.play(1);
							}
						} else {
							playThudSound(pp[i].getCollisionPower(ground.getSlope(pp[i].place.x)));
						}
					}
					// Every contact, including the center and the foot, resets the airtime counter
					// before the collision is resolved.
					checkContactTime();
					collisionHandler.handleCollision(pp[i]);
				}
			}
		}

		// check timers
		if (falled) {
			// The bike respawns on frame 101 of the fall.
			falledCounter ++;
			if (falledCounter > fallingTime)
				resetPlace(lastCheckPointNum);
		}
		if (infoPads.isTimeOver()) {
			if (timeOverCounter == 0) {
				// Five per checkpoint not reached; with 10 checkpoints and lastCheckPointNum 6
				// this gives (10 - 6 - 1) * 5 = 15.
				int penalty = (ground.getCheckPointAmount() - lastCheckPointNum - 1) * 5;
				infoPads.penaltyInfo.showPenalty(penalty, true);
				timeOverCounter ++;
			} else {
				timeOverCounter ++;
			}
		}

		playMotorSounds();

		// Incremented last, so it reads 1 after a frame with contact.
		contactTimer ++;
	}

	/**
	 * Landing after more than 80 frames without contact plays crowd clip 2.
	 */
	private void checkContactTime() {
		if (contactTimer > 80) {
			crowdSounds.play(2);
		}
		contactTimer = 0;
	}

	/**
	 * While accelerating, idle clips 0 and 1 stop and motor clips 0 to 3 start one after another
	 * as each ends. Clip 3 then repeats, since the counter stops at 4. Otherwise an idle clip 0 or
	 * 1 keeps playing, clip 2 has a 1% chance each frame, and any motor clip is stopped.
	 */
	private void playMotorSounds() {
		if (throttle.value > 0.0f && !throttle.centered() && !falled) {
			idleSounds.stop(0);
			idleSounds.stop(1);
			if (motorSoundCounter == 0) {
				motorSounds.play(0);
				motorSoundCounter ++;
			} else {
				if (!motorSounds.isPlaying(motorSoundCounter - 1)) {
					if (motorSoundCounter < 4) {
						motorSounds.play(motorSoundCounter);
						motorSoundCounter ++;
					} else {
						motorSounds.play(motorSoundCounter - 1);
					}
				}
			}

		} else {
			if (!idleSounds.isPlaying(0) && !idleSounds.isPlaying(1)) idleSounds.play(Math.min((int)(Math.random() * 2), 1));
			if (Math.random() > 0.99) idleSounds.play(2);
			if (motorSoundCounter != 0) {
				motorSounds.stop(motorSoundCounter - 1);
				motorSoundCounter = 0;
			}
		}
	}

	/**
	 * Plays a random one of the three clips only when none is already playing, so hits in quick
	 * succession do not stack.
	 */
	private void playThudSound(double power) {
		// skip if silent
		if (power < 2.0) return;

		if (!thudSounds.isPlaying(0) && !thudSounds.isPlaying(1) && !thudSounds.isPlaying(2)) thudSounds.play(Math.min((int)(Math.random() * 3), 2));
	}

	/**
	 * Averages the two wheels, the shoulder and the hip, then shifts the result 100 in x and
	 * truncates it to int.
	 */
	public Point getCenterPoint() {
		Vector2 center = new Vector2(0.0f, 0.0f);
		center = Vector2.add(center, ps[PS_WHEEL_FRONT].place);
		center = Vector2.add(center, ps[PS_WHEEL_REAR].place);
		center = Vector2.add(center, pp[PP_SHOULDER].place);
		center = Vector2.add(center, pp[PP_HIP].place);
		center = Vector2.divide(center, 4.0f);
		return new Point(
			(int)(center.x + 100.0f),
			(int)center.y);
	}

	/**
	 * Success means the final checkpoint is reached without a fall; failure means time has been
	 * over for more than timeOverTime frames. Either one stops the crowd loop.
	 */
	public boolean isReady() {
		boolean success =
			lastCheckPointNum >= ground.getCheckPointAmount() - 1
			&& !falled;
		boolean failure = infoPads.isTimeOver() && (timeOverCounter > timeOverTime);

		if (success || failure) crowdSounds.stop(0);

		return success || failure;
	}

	/**
	 * Parts are drawn in this order, so later ones paint over earlier ones: wheels, spring, chain,
	 * body, driver body, foot, head, hands.
	 */
	public void draw(Gbuffer gbuffer) {
		bikeObj.getObject(0).multiply(wheelCompose(PS_WHEEL_FRONT, gbuffer)).draw(gbuffer.bufferG);
		bikeObj.getObject(1).multiply(wheelCompose(PS_WHEEL_REAR, gbuffer)).draw(gbuffer.bufferG);
		bikeObj.getObject(2).multiply(frontSpringCompose(gbuffer)).draw(gbuffer.bufferG);
		bikeObj.getObject(3).multiply(chainCompose(gbuffer)).draw(gbuffer.bufferG);
		bikeObj.getObject(4).multiply(bodyCompose(gbuffer)).draw(gbuffer.bufferG);

		driverObj.getObject(2).multiply(driverBodyCompose(gbuffer)).draw(gbuffer.bufferG);
		driverObj.getObject(0).multiply(footCompose(gbuffer)).draw(gbuffer.bufferG);
		driverObj.getObject(3).multiply(headCompose(gbuffer)).draw(gbuffer.bufferG);
		drawHandObj(gbuffer);
	}

	/**
	 * Rotation from the wheel sphere comes first and the move to its screen place second, so the
	 * shape turns about its model origin.
	 */
	private Matrix33 wheelCompose(int wheelNum, Gbuffer gbuffer) {
		Matrix33 matrix = new Matrix33();
		matrix = applyDirection(matrix, ps[wheelNum]);
		matrix = applyPlace(matrix, ps[wheelNum].place, gbuffer);
		return matrix;
	}

	private Matrix33 bodyCompose(Gbuffer gbuffer) {
		Matrix33 matrix = new Matrix33();
		matrix = applyDirection(matrix, pp[PP_FRONT_TOP].place, pp[PP_REAR_TOP].place);
		matrix = applyPlace(matrix, pp[PP_CENTER].place, gbuffer);
		return matrix;
	}

	private Matrix33 chainCompose(Gbuffer gbuffer) {
		Matrix33 matrix = new Matrix33();
		matrix = applyDirection(matrix, pp[PP_CENTER].place, ps[PS_WHEEL_REAR].place);
		matrix = applyPlace(matrix, ps[PS_WHEEL_REAR].place, gbuffer);
		return matrix;
	}

	private Matrix33 frontSpringCompose(Gbuffer gbuffer) {
		Matrix33 matrix = new Matrix33();
		matrix = applyDirection(matrix, pp[PP_FRONT_TOP].place, ps[PS_WHEEL_FRONT].place);
		matrix = applyPlace(matrix, ps[PS_WHEEL_FRONT].place, gbuffer);
		return matrix;
	}

	private Matrix33 footCompose(Gbuffer gbuffer) {
		Matrix33 matrix = new Matrix33();
		matrix = applyDirection(matrix, pp[PP_HIP].place, pp[PP_FOOT].place);
		matrix = applyPlace(matrix, pp[PP_FOOT].place, gbuffer);
		return matrix;
	}

	private Matrix33 driverBodyCompose(Gbuffer gbuffer) {
		Matrix33 matrix = new Matrix33();
		matrix = applyDirection(matrix, pp[PP_SHOULDER].place, pp[PP_HIP].place);
		matrix = applyPlace(matrix, pp[PP_HIP].place, gbuffer);
		return matrix;
	}

	/**
	 * The head points along a blend of the torso and the perpendicular to the line from the
	 * shoulder to the ground 300 ahead. middleValue = (dot + 1) / 8 stays between 0 and 0.25. When
	 * the two are aligned, the course gets weight 0.25 and the torso 0.75; when opposite, the
	 * torso alone sets the angle. The vectors are blended unnormalized, so the longer one weighs
	 * more than its share.
	 */
	private Matrix33 headCompose(Gbuffer gbuffer) {
		Matrix33 matrix = new Matrix33();
		float lookDistance = 300.0f;
		float headDampFactor = 8.0f;
		// vector from hip to shoulder
		Vector2 torsoVec = Vector2.substract(pp[PP_SHOULDER].place, pp[PP_HIP].place);
		// vector from the ground point ahead to the shoulder
		float lookPlace = pp[PP_SHOULDER].place.x + lookDistance;
		Vector2 courseVec = Vector2.substract(
			pp[PP_SHOULDER].place,
			new Vector2(lookPlace, ground.getMaxY(lookPlace)));
		// rotate 90 degrees
		RotateMatrix33 rotate90Matrix = new RotateMatrix33(1.570796f);
		courseVec = Matrix33.multiply(rotate90Matrix, courseVec);
		// calc middle direction
		float middleValue = (Vector2.dot(Vector2.normalize(torsoVec), Vector2.normalize(courseVec)) + 1.0f) / headDampFactor;
		Vector2 dampedDirection = Vector2.add(
			Vector2.multiply(courseVec, middleValue),
			Vector2.multiply(torsoVec, 1.0f - middleValue));
		// convert to radians
		float angleRadians = getDirRadians(dampedDirection);
		RotateMatrix33 rotateMatrix = new RotateMatrix33(angleRadians);

		matrix = Matrix33.multiply(rotateMatrix, matrix);
		matrix = applyPlace(matrix, pp[PP_SHOULDER].place, gbuffer);
		return matrix;
	}

	/**
	 * The grip is the front top plus a quarter of the hand's offset from the front wheel; a
	 * 40-unit offset puts it 10 from the front top.
	 */
	private void drawHandObj(Gbuffer gbuffer) {
		Matrix33 matrix = new Matrix33();
		Vector2 handGrip = pp[PP_HAND].place;
		handGrip = Vector2.substract(handGrip, ps[PS_WHEEL_FRONT].place);
		handGrip = Vector2.divide(handGrip, 4.0f);
		handGrip = Vector2.add(pp[PP_FRONT_TOP].place, handGrip);
		matrix = applyDirection(matrix, pp[PP_SHOULDER].place, handGrip);
		matrix = applyPlace(matrix, pp[PP_SHOULDER].place, gbuffer);


		// The shoulder-to-grip length, with limits 18 and 30, chooses the mix between the two hand
		// shapes.
		float handLength = Vector2.substract(handGrip, pp[PP_SHOULDER].place).length();
		float shortLimit = 18.0f;
		float longLimit = 30.0f;
		float backTime = getInterpolateTime(
			handLength,
			shortLimit,
			longLimit);
		PolygonObject.getInterpolatedPolygonObject(
			driverHandObj.getObject(0),
			driverHandObj.getObject(1),
			backTime)
			.multiply(matrix).draw(gbuffer.bufferG);

	}

	/**
	 * Blue 6-pixel dots mark every sphere and point, with the frame and supports as blue lines.
	 * Red lines join each top point to its wheel, and yellow lines show the driver links.
	 */
	private void drawPhysicsDebug(Gbuffer gbuffer) {
		gbuffer.bufferG.setColor(new Color(0, 0, 255));
		for (int i = 0; i < PS_AMOUNT; i++)
			gbuffer.bufferG.fillOval((int)gbuffer.bg.getScreenX(ps[i].place.x) - 3, (int)gbuffer.bg.getScreenY(ps[i].place.y) - 3, 6, 6);

		for (int i = 0; i < PP_AMOUNT; i++)
			gbuffer.bufferG.fillOval((int)gbuffer.bg.getScreenX(pp[i].place.x) - 3, (int)gbuffer.bg.getScreenY(pp[i].place.y) - 3, 6, 6);

		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_CENTER].place.x), (int)gbuffer.bg.getScreenY(pp[PP_CENTER].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_FRONT_TOP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_FRONT_TOP].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_FRONT_TOP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_FRONT_TOP].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_REAR_TOP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_REAR_TOP].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_REAR_TOP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_REAR_TOP].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_CENTER].place.x), (int)gbuffer.bg.getScreenY(pp[PP_CENTER].place.y));

		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_FRONT_TOP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_FRONT_TOP].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_FRONT_SUPPORT].place.x), (int)gbuffer.bg.getScreenY(pp[PP_FRONT_SUPPORT].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_REAR_TOP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_REAR_TOP].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_REAR_SUPPORT].place.x), (int)gbuffer.bg.getScreenY(pp[PP_REAR_SUPPORT].place.y));

		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_FRONT_SUPPORT].place.x), (int)gbuffer.bg.getScreenY(pp[PP_FRONT_SUPPORT].place.y),
			(int)gbuffer.bg.getScreenX(ps[PS_WHEEL_FRONT].place.x), (int)gbuffer.bg.getScreenY(ps[PS_WHEEL_FRONT].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_REAR_SUPPORT].place.x), (int)gbuffer.bg.getScreenY(pp[PP_REAR_SUPPORT].place.y),
			(int)gbuffer.bg.getScreenX(ps[PS_WHEEL_REAR].place.x), (int)gbuffer.bg.getScreenY(ps[PS_WHEEL_REAR].place.y));

		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_CENTER].place.x), (int)gbuffer.bg.getScreenY(pp[PP_CENTER].place.y),
			(int)gbuffer.bg.getScreenX(ps[PS_WHEEL_REAR].place.x), (int)gbuffer.bg.getScreenY(ps[PS_WHEEL_REAR].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_CENTER].place.x), (int)gbuffer.bg.getScreenY(pp[PP_CENTER].place.y),
			(int)gbuffer.bg.getScreenX(ps[PS_WHEEL_FRONT].place.x), (int)gbuffer.bg.getScreenY(ps[PS_WHEEL_FRONT].place.y));

		gbuffer.bufferG.setColor(new Color(255, 0, 0));

		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_FRONT_TOP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_FRONT_TOP].place.y),
			(int)gbuffer.bg.getScreenX(ps[PS_WHEEL_FRONT].place.x), (int)gbuffer.bg.getScreenY(ps[PS_WHEEL_FRONT].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_REAR_TOP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_REAR_TOP].place.y),
			(int)gbuffer.bg.getScreenX(ps[PS_WHEEL_REAR].place.x), (int)gbuffer.bg.getScreenY(ps[PS_WHEEL_REAR].place.y));

		gbuffer.bufferG.setColor(new Color(255, 255, 0));

		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_SHOULDER].place.x), (int)gbuffer.bg.getScreenY(pp[PP_SHOULDER].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_HIP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_HIP].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_CENTER].place.x), (int)gbuffer.bg.getScreenY(pp[PP_CENTER].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_HIP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_HIP].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_CENTER].place.x), (int)gbuffer.bg.getScreenY(pp[PP_CENTER].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_SHOULDER].place.x), (int)gbuffer.bg.getScreenY(pp[PP_SHOULDER].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_FRONT_SUPPORT].place.x), (int)gbuffer.bg.getScreenY(pp[PP_FRONT_SUPPORT].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_SHOULDER].place.x), (int)gbuffer.bg.getScreenY(pp[PP_SHOULDER].place.y));
		gbuffer.bufferG.drawLine((int)gbuffer.bg.getScreenX(pp[PP_FRONT_SUPPORT].place.x), (int)gbuffer.bg.getScreenY(pp[PP_FRONT_SUPPORT].place.y),
			(int)gbuffer.bg.getScreenX(pp[PP_HIP].place.x), (int)gbuffer.bg.getScreenY(pp[PP_HIP].place.y));
	}

	/**
	 * Stops the crowd loop started in the constructor, unless a newer bike has started it since.
	 * Java runs this only if and when the collector finalizes the object.
	 */
	protected void finalize() throws Throwable {
		if (crowdLoop == crowdLoops) crowdSounds.stop(0);
	}
}
