final class SettingsStore
{
    // Clears what a new or restored game must not inherit from the last one
    static void reset()
    {
        FlowGame.levelComplete=false;
        for(int i=0;i<GameConfig.keys.length;++i)
            GameConfig.keys[i]=false;
    }
}
