/*
 * Assigns each bindable name a fixed int id, used as the variableId handed to setVariable; _all,
 * 0, stands for every property at once.
 */
package site.veldelia.writeshow;

public class BR {
  public static final int _all = 0;

  public static final int data = 1;

  public static final int linkers = 2;

  public static final int onClick = 3;

  public static final int onDelete = 4;

  public static final int onLongClick = 5;

  public static final int onMenuClick = 6;

  public static final int onRename = 7;

  public static final int type = 8;

  public static final int view = 9;

  public static final int vm = 10;
}
