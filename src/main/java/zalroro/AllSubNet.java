/*
 * Reads tab-separated regulator/target pairs into two parallel vectors. It then seeds a group with
 * the first remaining pair and keeps pulling out every pair that touches a gene already in the
 * group, until a full pass adds nothing. Each finished group is written as a file named
 * OutputAffix plus a counter starting at 1. The file lists the group's genes as 1-based vertices,
 * followed by one arc per distinct link.
 */
package zalroro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * Splits a regulator-to-target link list into connected groups and writes each group to its own
 * numbered .net file.
 */
public class AllSubNet{
    
    public AllSubNet(String LinkFile, String OutputAffix){
	try{
	    BufferedReader in = new BufferedReader(new FileReader(LinkFile));
	    
	    // Index i in targetList and index i in regulatorList together form one link, so every
	    // removal must hit both vectors at the same index.
	    Vector targetList = new Vector();
	    Vector regulatorList = new Vector();
	    
	    String data;
	    while((data=in.readLine())!=null){
		String[] s = data.split("\t");
		// A line without two tab-separated fields, such as a blank one, holds no link.
		if(s.length < 2)continue;
		regulatorList.add(s[0]);
		targetList.add(s[1]);
	    }
	    in.close();
	    
	    int id = 1;
	    while(targetList.size() > 0){
		Vector linkList = new Vector();
		Vector geneList = new Vector();
		String target = (String)targetList.get(0);
		String regulator = (String)regulatorList.get(0);
		String link = regulator+"\t"+target;
		targetList.remove(0);
		regulatorList.remove(0);
		if(!geneList.contains(target))geneList.add(target);
		if(!geneList.contains(regulator))geneList.add(regulator);
		if(!linkList.contains(link))linkList.add(link);
		boolean isAdd = true;
		// Example with pairs A→B, C→D, B→C: the seed gives {A,B}. The regulator pass then finds
		// B→C, adds C, and in the same sweep finds C→D. The next pass finds nothing, so one group
		// {A,B,C,D} is written.
		while(isAdd){
		    isAdd = false;
		    
		    // target -> regulator
		    for(int i = 0; i < geneList.size(); i++){
			target = (String)geneList.get(i);
			// indexOf is re-run after each removal because removing a pair shifts the later
			// indices; the loop ends when no remaining pair has this gene as its target.
			for(int at = targetList.indexOf(target); at >= 0; at = targetList.indexOf(target)){
			    regulator = (String)regulatorList.get(at);
			    link = regulator+"\t"+target;
			    isAdd = true;
			    if(!geneList.contains(regulator))geneList.add(regulator);
			    if(!linkList.contains(link))linkList.add(link);
			    targetList.remove(at);
			    regulatorList.remove(at);
			}
		    }
		    
		    // regulator -> target
		    for(int i = 0; i < geneList.size(); i++){
			regulator = (String)geneList.get(i);
			for(int at = regulatorList.indexOf(regulator); at >= 0; at = regulatorList.indexOf(regulator)){
			    target = (String)targetList.get(at);
			    link = regulator+"\t"+target;
			    isAdd = true;
			    if(!geneList.contains(target))geneList.add(target);
			    if(!linkList.contains(link))linkList.add(link);
			    targetList.remove(at);
			    regulatorList.remove(at);
			}
		    }
		}
		if(geneList.size()==0)continue;
		String file = OutputAffix+id+".net";
		PrintWriter out = new PrintWriter(new FileWriter(file));
		out.print("*Vertices ");
		out.println(geneList.size());
		for(int i = 0; i < geneList.size(); i++){
		    out.print(i+1);
		    out.print(" \"");
		    out.print(geneList.get(i));
		    out.println("\"");
		}
		out.println("*Arcs");
		for(int i = 0; i < linkList.size(); i++){
		    data = (String)linkList.get(i);
		    String[] s = data.split("\t");
		    // Both endpoints of every stored link were added to geneList, so indexOf+1 gives the
		    // 1-based vertex numbers used in the list above.
		    out.print(geneList.indexOf(s[0])+1);
		    out.print(" ");
		    out.println(geneList.indexOf(s[1])+1);
		}
		out.close();
		id++;
	    }
	}catch(Exception e){
	    // Any read, write or parse failure stops the run, but group files that were already
	    // written stay on disk.
	    throw new RuntimeException(e);
	}
    }
    
    public static void main(String[] args){
	if(args.length < 2){
	    System.out.println("Usage: java AllSubNet netfile outputname");
	    System.exit(0);
	}
	new AllSubNet(args[0],args[1]);
    }
}
