final class GameMode
{
    // 0 = "Bình thường", 1 = "Thời gian": tiles fall into emptied cells
    static int selected;
}
