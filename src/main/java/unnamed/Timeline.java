/*
 * Keyframe animation of a Float, Vector2 or Vector3 value. addKey appends keys, whose times must
 * ascend, and the first key fixes the value type; start records the start time, and getValueAt
 * maps an absolute time to an interpolated value, wrapping when looping and stopping at the last
 * key otherwise.
 */
package unnamed;

import java.util.Vector;

public class Timeline<T> {
	
	public static int TYPE_FLOAT = 1;
	public static int TYPE_VEC2 = 2;
	public static int TYPE_VEC3 = 3;
	
	public class Keyframe {
		
		public T value;
		public long time;

		
		Keyframe(T value, long time) {
			this.value = value;
			this.time = time;
		}
	}
	
	public int type = -1;

	private Vector<Keyframe> keys = null;
	private int keyCount = 0;
	private boolean loop = false;

	private boolean running = false;
	
	private long startTime = 0;
	private long currentTime = 0;
	private long totalDuration = 0;

	private T value = null;

	private boolean accumulate = false;

	{
		keys = new Vector<Keyframe>(0);
	}
	
	public Timeline() {}

	public int typeOf(T value) {
		return value instanceof Float ? TYPE_FLOAT : 
			   value instanceof Vector2 ? TYPE_VEC2 : 
			   value instanceof Vector3 ? TYPE_VEC3 : -1;
	}
	
	public final boolean isRunning() {
		return this.running;
	}

	public void setKeyTime(int index, long value) {
		keys.get(index).time = value;
	}
	
	public Keyframe getKey(int index) {
		return keys.get(index);
	}

	/**
	 * Each key's time is added to totalDuration; with accumulate set, key times are stored
	 * relative to that running sum.
	 */
	public Timeline addKey(T value, long time) {
		if (accumulate)
			keys.add(new Keyframe(value, totalDuration + time));
		else
			keys.add(new Keyframe(value, time));
		keyCount ++;

		if (type < 0) {
			this.value = keys.elementAt(0).value;
			type = typeOf(this.value);
		}
		
		this.totalDuration += time;

		return this;
	}

	public void start(long time, boolean loop) {
		this.startTime = time;
		this.loop = loop;
		this.running = true;
	}

	public void stop() {
		this.running = false;
	}

	public T getValueAt(long time) {

		// When stopped or empty, the last computed value, or the first key's, is returned
		// unchanged.
		T result = this.value;

		if (this.running && this.keyCount != 0) {

			this.currentTime = time;
			time = this.currentTime - this.startTime;
			// The span is the last key's time, not the totalDuration field.
			long totalDuration = this.keys.lastElement().time;

			if (time > totalDuration) {
				if (!this.loop) {
					this.value = this.keys.lastElement().value;
					this.stop();
					result = this.value;
					return result;
				}

				if (totalDuration > 0) {
					// With keys at 0 and 100, an elapsed 250 wraps to 50.
					time = time % totalDuration;
				}
			}

			if (this.keyCount > 0) {
				long lastTime = this.keys.elementAt(0).time;
				long currTime = 0;
				float blend = 0;

				// Finds the first key later than the elapsed time: for keys 0→0 and 100→10,
				// elapsed 50 gives blend 0.5 and value 5. Elapsed times before the first key give
				// a negative blend that the interpolator clamps to 0. An elapsed time equal to the
				// last key's time matches no key and keeps the previous value.
				for (int i = 1; i < this.keyCount; ++i) {
					currTime = this.keys.elementAt(i).time;
					if (time < currTime) {
						blend = (time - lastTime) / (float)(currTime - lastTime);
						if (type == TYPE_VEC2) {
							this.value = (T)Interpolator.lerpVec2(
									(Vector2)this.keys.elementAt(i - 1).value,
									(Vector2)this.keys.elementAt(i).value,
									blend);
						} else if (type == TYPE_VEC3) {
							this.value = (T)Interpolator.lerpVec3(
									(Vector3)this.keys.elementAt(i - 1).value,
									(Vector3)this.keys.elementAt(i).value,
									blend);
						} else {
							this.value = (T)Interpolator.lerpFloat(
									(Float)this.keys.elementAt(i - 1).value,
									(Float)this.keys.elementAt(i).value,
									blend);
						}

						result = this.value;
						return result;
					}

					lastTime = currTime;
				}
			}

			result = this.value;
		}

		return result;
	}
}
