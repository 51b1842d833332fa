package org.drarevex.game.movement;

import org.drarevex.game.sprites.Actor;

public class Wander8Movement implements Movement
{
	/**
	 * Counts the sum of vector speeds added per update, not time; elapseTime is never used.
	 */
	private double currentDistance = 0;
	private GameVector gameVector = new GameVector();
	private int minDistance;
	private Randomness randomness;
	private double speed = 0;
	private String name = "Wander8Movement";
	private boolean running = true;
	
	/**
	 * The actor starts on one of the eight 45-degree directions the randomness picks.
	 */
	public Wander8Movement(double speed, int minDistance)
	{
		this.speed = speed;
		gameVector.setSpeedXY(speed);
		randomness = new MildRandomness();;
		this.minDistance = minDistance;
		gameVector.setDirection(randomness.getRandomDirection());
	}
	
	public Wander8Movement(double speed, int minDistance, Randomness randomness)
	{
		this.speed = speed;
		gameVector.setSpeedXY(speed);
		this.randomness = randomness;
		this.minDistance = minDistance;
		gameVector.setDirection(this.randomness.getRandomDirection());
	}
	
	public Wander8Movement(double speed, int minDistance, float direction)
	{
		this.speed = speed;
		gameVector.setSpeedXY(speed);
		this.minDistance = minDistance;
		randomness = new MildRandomness();;
		gameVector.setDirection(direction);
	}
	
	public Wander8Movement(double speed, int minDistance, float direction,
			Randomness randomness)
	{
		this.speed = speed;
		gameVector.setSpeedXY(speed);
		this.minDistance = minDistance;
		this.randomness = randomness;
		gameVector.setDirection(direction);
	}
	
	@Override
	public void collideHorizontal()
	{
		// Negating one part mirrors the course on that axis and keeps the other part.
		gameVector.setXMagnitude(-gameVector.getXMagnitude());
	}
	
	@Override
	public void collideVertical()
	{
		gameVector.setYMagnitude(-gameVector.getYMagnitude());
	}
	
	@Override
	public void collideLayer()
	{
	}

	@Override
	public Wander8Movement copy(Actor actor)
	{
		// Speed is set again because the vector speed is 0 while stopped, and setRunning(true)
		// restores from this field. The distance walked restarts at 0 in the copy.
		Wander8Movement newMovement = new Wander8Movement(gameVector.getSpeedXY(), minDistance, gameVector.getDirection(), randomness);
		newMovement.speed = speed;
		return newMovement;
	}

	public double getCurrentDistance()
	{
		return currentDistance;
	}

	@Override
	public GameVector getGameVector()
	{
		return gameVector;
	}

	public int getMinDistance()
	{
		return minDistance;
	}

	@Override
	public String getName()
	{
		return name;
	}

	public double getSpeed()
	{
		return speed;
	}

	@Override
	public double getXUpdate()
	{
		return gameVector.getXMagnitude();
	}

	@Override
	public double getYUpdate()
	{
		return gameVector.getYMagnitude();
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * The vector speed is restored from the speed field, so a value given to setSpeed only takes
	 * effect here.
	 */
	public void setRunning(boolean running)
	{
		this.running = running;
		if (running) {
			gameVector.setSpeedXY(speed);
		} else {
			gameVector.setSpeedXY(0);
		}
	}

	public void setSpeed(double speed)
	{
		this.speed = speed;
	}

	@Override
	public String toString()
	{
		StringBuilder str = new StringBuilder("Speed: ");
		str.append(gameVector.getSpeedXY()).append(" currentDistance:")
				.append(currentDistance);
		return str.toString();
	}

	@Override
	public void update(long elapseTime)
	{
		if (running)
		{
			// With speed 2 and minDistance 10 the direction changes on the sixth update, and that
			// update adds no distance.
			if (currentDistance < minDistance)
			{
				currentDistance += gameVector.getSpeedXY();
			} else
			{
				float bearing = varyDirection();
				gameVector.setDirection(bearing);
				currentDistance = 0;
			}
		}
	}

	/*
	 * Depending on the type of randomness method this class is set to it will set the bearing
	 * to a random number that is within limits of it's orginal direction.
	 * 
	 * @return float - a number indicating direction
	 */
	private float varyDirection()
	{
		// get a random number
		float newOffset = randomness.getNewOffset();
		// get the currenet direction
		float currentDirection = gameVector.getDirection();
		// The sum is not wrapped, so 315 plus 90 returns 405.
		return currentDirection + newOffset;
	}

	/*
	 * By definition, the WanderMovement class can have different type of 'randomness'. This
	 * class defines the interface that will be used by the types that will influence the 
	 * direction the object will wander.
	 */
	public abstract class Randomness
	{
		public abstract float getNewOffset();

		/*
		 * Returns a random direction that is a multiple of 45 degrees
		 */
		public float getRandomDirection()
		{
			// Math.random() is below 1, so r is 0 to 7 and the result is 0 to 315.
			int r = (int) (Math.random() * 8);
			return (r * 45);
		}

		protected Randomness()
		{
		}
	}

	/*
	 * Creates a wander movement that is extremely random
	 */
	public class ExtremeRandomness extends Randomness
	{
		/**
		 * Seven equally likely offsets, 1/7 each; a full 180 reversal is never picked.
		 */
		private static final int NUM_PROBS = 7;
		private float probsOffset[];

		public ExtremeRandomness()
		{
			probsOffset = new float[NUM_PROBS];
			probsOffset[0] = 0;
			probsOffset[1] = 45;
			probsOffset[2] = -45;
			probsOffset[3] = 90;
			probsOffset[4] = -90;
			probsOffset[5] = 135;
			probsOffset[6] = -135;
		}

		@Override
		public float getNewOffset()
		{
			return probsOffset[(int) (Math.random() * NUM_PROBS)];
		}
	}


	/*
	 * Creates a wander movement that mostly keeps its course and turns at most 90 degrees
	 */
	public class MildRandomness extends Randomness
	{
		/**
		 * Nine slots: no turn 3/9, 45 degrees either way 2/9 each, 90 degrees either way 1/9 each.
		 */
		private static final int NUM_PROBS = 9;
		private float probsOffset[];

		public MildRandomness()
		{
			probsOffset = new float[NUM_PROBS];
			probsOffset[0] = 0;
			probsOffset[1] = 0;
			probsOffset[2] = 0;
			probsOffset[3] = 45;
			probsOffset[4] = 45;
			probsOffset[5] = 90;
			probsOffset[6] = -45;
			probsOffset[7] = -45;
			probsOffset[8] = -90;
		}

		@Override
		public float getNewOffset()
		{
			return probsOffset[(int) (Math.random() * NUM_PROBS)];
		}
	}

}
