package com.ralritor.basis.objects;

import com.ralritor.basis.ancestor.Objekt;

public class RushSign extends Objekt{

	// Parameters
	String[] signLines = null;

	public RushSign(String[] lines){
		signLines = of_normalized(lines);
	}

	/**
	 * Returns 1 if all lines are equal, 0 if the counts match but some lines differ, -2 for
	 * different line counts, and -1 if either side is null or empty.
	 */
	public int of_checkSignHasMatchingLine(String[] otherLines){
		// Both sides are normalized, so '§' and '&' color codes compare as equal.
		otherLines = of_normalized(otherLines);
		if(otherLines != null && otherLines.length > 0){
			if(signLines != null && signLines.length > 0){
				if(otherLines.length == signLines.length){
					int matches = 0;
					for(int i = 0; i < otherLines.length; i++){
						if(otherLines[i].equals(signLines[i])){
							matches++;
						}
					}
					if(matches == signLines.length){
						return 1; // Okay all lines are macthing
					}else{
						return 0; // Signs are maybe both valid, but the lines seems to be different
					}
				}else{
					return -2;
				}
			}else{
				return -1; // Right sign objekt arenot readable
			}
		}else{
			return -1; // Something is going wrong forward the lines!
		}
	}

	private String[] of_normalized(String[] lines){
		if(lines != null && lines.length > 0){
			for(int i = 0; i < lines.length; i++){
				// Rewrites the caller's array in place rather than a copy.
				lines[i] = lines[i].replace("§", "&");
			}
			return lines;
		}
		return null;
	}


	// ----------- Accessors -------------	
	public String of_getSignLine(int indexId){
		// An out-of-range index returns null instead of throwing.
		if(signLines != null && signLines.length > 0){
			try {
				return signLines[indexId];
			} catch (Exception e) {
				return null;
			}
		}
		return null;
	}
	
	public String[] of_getSignLines(){
		return signLines;
	}

}
