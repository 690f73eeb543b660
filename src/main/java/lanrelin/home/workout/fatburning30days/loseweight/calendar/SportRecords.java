package lanrelin.home.workout.fatburning30days.loseweight.calendar;

/**
 * A row of the legacy sport.db sportRecord table.
 */
public class SportRecords {
}
