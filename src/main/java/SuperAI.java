/**
 * Holds one AI program, an AIAllData looked up by id in Data.aiAllData, and a GameAI that tracks
 * its current step. It runs that step for a Fly or a Machine. initAI or changeAi must run before
 * isAiEnd, since they create gameAI. Each move call returns early unless isAI is set, a program is
 * present and the step index is still inside the program's data.
 */
public class SuperAI
{
    private GameAI gameAI;
    private AIAllData gameAIData;
    private boolean isAI;

    /* 当前AI步骤是否已超出AI数据 */
    public boolean isAiEnd()
    {
        return gameAI.getAIState() >= gameAIData.getAIData().length;
    }

    public void nextAi()
    {
        gameAI.reSetAIState();
    }

    /* 设置AI的数据 */
    public void setAIAllData(AIAllData _gameAIData)
    {
        gameAIData = _gameAIData;
    }

    /* 取出AI的数据 */
    public AIAllData getAIAllData()
    {
        return gameAIData;
    }

    /**
     * A -1 entry clears the AI and returns early, which leaves isAI unchanged. When several
     * ids match, the last match wins, and an id with no match keeps an empty AIAllData.
     */
    public void initAI(short[] aiData)
    {
        // An empty aiData leaves an empty AIAllData, with isAI set to true.
        gameAI = new GameAI();
        gameAIData = new AIAllData();
        for (int i = 0; i < aiData.length; i++)
        {
            if (aiData[i] == -1)
            {
                gameAIData = null;
                return;
            }
            for (int j = 0; j < Data.aiAllData.length; j++)
            {
                if (aiData[i] == Data.aiAllData[j].getAIId())
                {
                    gameAIData = Data.aiAllData[j];
                }
            }
        }
        isAI = true;
    }

    public boolean getIsAI()
    {
        return isAI;
    }

    public void setIsAI(boolean _isAI)
    {
        isAI = _isAI;
    }

    /**
     * Unlike initAI, this leaves isAI unchanged and has no -1 case. An unknown id keeps an empty
     * AIAllData, and a fresh GameAI replaces the old one.
     */
    public void changeAi(int id)
    {
        gameAI = null;
        gameAIData = null;
        gameAI = new GameAI();
        gameAIData = new AIAllData();
        for (int j = 0; j < Data.aiAllData.length; j++)
        {
            if (id == Data.aiAllData[j].getAIId())
            {
                gameAIData = Data.aiAllData[j];
            }
        }
    }

    public void moveAI(Fly fly)
    {
        if (!isAI)
        {
            return;
        }
        if (gameAIData == null)
        {
            return;
        }
        if (isAiEnd())
        {
            return;
        }
        gameAI.gameMoveAI(fly, gameAIData.getAIData()[gameAI.getAIState()], gameAIData.getAIData());
    }

    /**
     * Same checks and call as moveAI(Fly).
     */
    public void moveAIBool(Fly fly)
    {
        if (!isAI)
        {
            return;
        }
        if (gameAIData == null)
        {
            return;
        }
        if (isAiEnd())
        {
            return;
        }
        gameAI.gameMoveAI(fly, gameAIData.getAIData()[gameAI.getAIState()], gameAIData.getAIData());
    }

    public void moveAI(Machine mac)
    {
        if (!isAI)
        {
            return;
        }
        if (gameAIData == null)
        {
            return;
        }
        if (isAiEnd())
        {
            return;
        }
        // A machine gets only the current step, not the whole step list.
        gameAI.gameMoveAIMachine(mac, gameAIData.getAIData()[gameAI.getAIState()]);
    }
}
