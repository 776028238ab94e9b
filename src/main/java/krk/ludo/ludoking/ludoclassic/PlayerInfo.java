package krk.ludo.ludoking.ludoclassic;

public class PlayerInfo {
	
	String name = "";
	/**
	 * New players default to human with an empty name.
	 */
	PlayerType type = PlayerType.human;
	
	public enum PlayerType {
		human, ai, none // ai = computer, none = no player
	};
	
	PlayerInfo() {
		
		
		
	}

}
