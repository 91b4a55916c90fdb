/*
 * Shared integer constants. The level and mode groups each start at 0, so LEVEL_ZERO and MODE_ZERO
 * are equal and a bare int does not show its group.
 */
package c.c.e.i.usage;

public interface ActionCodes
{
    int LEVEL_ZERO = 0;

    int LEVEL_ONE = 1;

    int LEVEL_TWO = 2;

    int MODE_ZERO = 0;

    int MODE_ONE = 1;

    int CODE_1001 = 1001;

    int CODE_1002 = 1002;

    int CODE_1003 = 1003;

    int CODE_2001 = 2001;

    int CODE_3001 = 3001;

    int CODE_3002 = 3002;

    int CODE_3003 = 3003;

    int CODE_3004 = 3004;

    int CODE_5001 = 5001;

    int CODE_5002 = 5002;

    /**
     * CODE_2002 and CODE_2003 are declared after the 5000s, so the declarations are not in numeric
     * order.
     */
    int CODE_2002 = 2002;

    int CODE_2003 = 2003;

    int CODE_4001 = 4001;

    int CODE_4002 = 4002;

    int CODE_6001 = 6001;
}
