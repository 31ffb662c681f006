/*
 * Loads settings from args.in, then a node list, candidate parent groups, gene names and a matrix
 * of discrete sample values. For each node it picks the parent combination with the highest
 * Dirichlet-based score and writes one parent-tab-child line per chosen parent to links.out, using
 * 0-based node indices. getMaxNodeScore steps through combinations drawn from the node's candidate
 * groups, and getNodeScore scores each combination with log-gamma sums from gammln. init must run
 * before readFile, because readFile sizes its arrays from the counts that init reads.
 */
package zalroro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

public class Bayesian{
    /**
     * Total prior count; getNodeScore spreads it evenly over the ri*qi cells.
     */
    private final double ALPHA = 1.0;
    private PrintWriter out;
    private String NetFile;
    private String InfoFile;
    private String MappingFile;
    private String GeneFile;
    private Node[] NodeList;
    private Vector GeneList;
    private int[][] MappingValue;
    int GeneNum;
    int SampleSize;
    int NodeNum;
    int LinkNum;
    int Discrete;
    boolean MustHaveOne;
    
    public Bayesian(){
	init();
	readFile();
	try{
	    out = new PrintWriter(new FileWriter("links.out"));
	    for(int i = 0; i < NodeNum; i++){
		MaxNodeScoreInfo aMaxInfo = getMaxNodeScore(i);
		Vector MaxParents = aMaxInfo.getMaxParents();
		for(int j = 0; j < MaxParents.size(); j++){
		    out.print(((Integer)MaxParents.get(j)).intValue());
		    out.print("\t");
		    out.println(i);
		}
	    }
	    out.close();
	}catch(Exception e){
	    throw new RuntimeException(e);
	}
    }
    
    // natural log of the gamma function (Lanczos approximation)
    private double gammln(double xx){
	// The argument must be positive, because the result takes the log of ser/x; the callers pass
	// alpha or a count plus alpha.
	double[] cof = {76.18009172947146, -86.50532032941678,
			24.01409824083091, -1.231739572450155,
			0.001208650973866179, -0.000005395239384953};
	double x, y, tmp, ser;
	y = x = xx;
	tmp = x + 5.5;
	tmp -= (x+0.5)*Math.log(tmp);
	ser = 1.000000000190015;
	for(int j = 0; j <= 5; j++)ser += cof[j]/++y;
	return -tmp+Math.log(2.5066282746310007*ser/x);
    }
    
    /**
     * args.in holds ten key=value lines in this fixed order. A failure reaches the caller.
     */
    private void init(){
	// Only the text after the first '=' is kept, and a line without '=' is taken whole because
	// indexOf gives -1.
	try{
	    BufferedReader in = new BufferedReader(new FileReader("args.in"));
	    String data = in.readLine();
	    NetFile = data.substring(data.indexOf("=")+1);
	    data = in.readLine();
	    InfoFile = data.substring(data.indexOf("=")+1);
	    data = in.readLine();
	    MappingFile = data.substring(data.indexOf("=")+1);
	    data = in.readLine();
	    GeneFile = data.substring(data.indexOf("=")+1);
	    data = in.readLine();
	    NodeNum = Integer.parseInt(data.substring(data.indexOf("=")+1));
	    data = in.readLine();
	    LinkNum = Integer.parseInt(data.substring(data.indexOf("=")+1));
	    data = in.readLine();
	    GeneNum = Integer.parseInt(data.substring(data.indexOf("=")+1));
	    data = in.readLine();
	    SampleSize = Integer.parseInt(data.substring(data.indexOf("=")+1));
	    data = in.readLine();
	    Discrete = Integer.parseInt(data.substring(data.indexOf("=")+1));
	    data = in.readLine();
	    data = data.substring(data.indexOf("=")+1);
	    // Any value other than exactly "0" makes MustHaveOne true.
	    if(data.equals("0"))MustHaveOne = false;
	    else MustHaveOne = true;
	    in.close();
	}catch(Exception e){
	    throw new RuntimeException(e);
	}
    }
    
    private void readFile(){
	try{
	    NodeList = new Node[NodeNum];
	    BufferedReader in = new BufferedReader(new FileReader(NetFile));
	    // The header line is skipped, and each of the next NodeNum lines supplies the name found
	    // between its first and last double quote.
	    in.readLine();
	    for(int i = 0; i < NodeNum; i++){
		String data = in.readLine();
		NodeList[i] = new Node(data.substring(data.indexOf("\"")+1,data.lastIndexOf("\"")));		
	    }
	    in.close();
	    in = new BufferedReader(new FileReader(InfoFile));
	    String data;
	    // Field 0 is the 1-based child id, field 1 is skipped, and fields 2 onward are that
	    // child's 1-based candidate parents; each non-blank line becomes one parent group.
	    while((data=in.readLine())!=null){
		if(data.trim().length()==0)continue;
		String[] s;
		s = data.split("\t");
		Vector aParentList = new Vector();
		for(int i = 2; i < s.length; i++){
		    int p = Integer.parseInt(s[i])-1;
		    aParentList.add(new Integer(p));
		}
		int c = Integer.parseInt(s[0])-1;
		NodeList[c].addParentList(aParentList);
	    }
	    in.close();
	    
	    GeneList = new Vector();
	    
	    in = new BufferedReader(new FileReader(GeneFile));
	    for(int i = 0; i < GeneNum; i++){
		GeneList.add(in.readLine());
	    }
	    in.close();
	    
	    // Rows follow GeneFile order, and nodes are matched to rows by name through
	    // GeneList.indexOf. Each value must lie in 0..Discrete-1, since it indexes countk.
	    MappingValue = new int[GeneNum][SampleSize];
	    in = new BufferedReader(new FileReader(MappingFile));
	    for(int i = 0; i < GeneNum; i++){
		String[] s=in.readLine().split("\t");
		for(int j = 0; j < SampleSize; j++)
		    MappingValue[i][j] = Integer.parseInt(s[j]);
	    }
	    in.close();
	}catch(Exception e){
	    throw new RuntimeException(e);
	}
    }
    
    private double getNodeScore(int Nodeid, Vector Parents, int MaxParentNum){
	int[] countk = new int[Discrete];
	double Score = 0;
	double ri = Discrete;
	// qi uses the number of groups rather than Parents.size(), so every combination tried for one
	// node gets the same prior; for example, Discrete=3 with 2 groups gives qi=9, alpha=1/27 and
	// Alpha=1/9.
	double qi = Math.pow(Discrete,MaxParentNum);
	double alpha = ALPHA/(ri*qi);
	double Alpha = alpha*ri;
	double Gammalpha = gammln(alpha);
	double GammAlpha = gammln(Alpha);
	boolean[] exist;
	// exist marks samples already counted under an earlier parent-value pattern. Each unmarked
	// sample i starts a new pattern and collects every later sample whose parent values match it.
	exist = new boolean[SampleSize];
	for(int i = 0; i < SampleSize; i++){
	    exist[i] = false;
	}
	int c=GeneList.indexOf(NodeList[Nodeid].NodeName);
	for(int i = 0; i < SampleSize; i++){
	    if(!exist[i]){
		for(int j = 0; j < Discrete; j++)countk[j]=0;
		countk[MappingValue[c][i]]++;
		for(int j = i+1; j < SampleSize; j++){
		    if(!exist[j]){
			boolean isSame = true;
			for(int k = 0; k < Parents.size(); k++){
			    // With no parents, isSame stays true, so all samples fall into a single pattern.
			    int p = GeneList.indexOf(NodeList[((Integer)(Parents.get(k))).intValue()].NodeName);
			    isSame &= (MappingValue[p][i]==MappingValue[p][j]);
			}
			if(isSame){
			    countk[MappingValue[c][j]]++;
			    exist[j] = true;
			}
		    }
		}
		int countj = 0;
		for(int j = 0; j < Discrete; j++)countj += countk[j];
		// Each pattern adds lnΓ(Alpha)−lnΓ(N+Alpha) plus lnΓ(N_k+alpha)−lnΓ(alpha) for each state
		// k. Patterns with no samples would add 0, so they are never visited.
		Score += GammAlpha-gammln(countj+Alpha);	
		for(int j = 0; j < Discrete; j++)
		    Score += gammln(countk[j]+alpha)-Gammalpha;
	    }
	}
	return Score;
    }
    
    private MaxNodeScoreInfo getMaxNodeScore(int NodeId){
	double MaxNodeScore = -Double.MAX_VALUE;
	Vector MaxParentList = new Vector();
	Vector ParentGroup = NodeList[NodeId].getParentGroup();
	Vector[] Parents = new Vector[ParentGroup.size()];
	ParentGroup.toArray(Parents);
	int[] ParentNum = new int[Parents.length];
	int[] Points = new int[Parents.length];
	for(int i=0; i<Parents.length; i++){
	    ParentNum[i]=Parents[i].size();
	    // Points[i] is the chosen member of group i, where -1 means that group contributes no
	    // parent; with MustHaveOne set, every group contributes exactly one.
	    if(MustHaveOne)Points[i]=0;
	    else Points[i]=-1;
	}
	Vector aParentList = new Vector(Parents.length);
	// With no candidate groups, only the empty parent set is scored, with qi=1.
	if(Parents.length==0)
	    MaxNodeScore = getNodeScore(NodeId,aParentList,Parents.length);
	else{
	    boolean isCont=true;
	    while(isCont){
		aParentList.clear();
		for(int i=0; i<Points.length; i++)
		    if(Points[i]>=0)aParentList.add(Parents[i].get(Points[i]));	
		double Score=getNodeScore(NodeId,aParentList,Parents.length);
		// The strict comparison keeps the earliest combination on ties.
		if(MaxNodeScore<Score){
		    MaxNodeScore=Score;
		    // A copy is kept because aParentList is cleared and reused on the next round.
		    MaxParentList = (Vector)aParentList.clone();
		}
		// Works like a counter: the last position steps up, and on overflow it resets and carries
		// left. For groups of sizes 2 and 1 without MustHaveOne, it visits (-1,-1), (-1,0),
		// (0,-1), (0,0), (1,-1), (1,0) and then stops.
		int k=Points.length-1;
		Points[k]++;
		while(Points[k]>=ParentNum[k]){
		    if(MustHaveOne)Points[k]=0;
		    else Points[k]=-1;
		    k--;
		    if(k<0)break;
		    else Points[k]++;
		}
		if(k<0)isCont=false;
	    }
	}
	MaxNodeScoreInfo aMaxInfo = new MaxNodeScoreInfo(MaxNodeScore);
	for(int i = 0; i < MaxParentList.size(); i++){
	    aMaxInfo.addParent((Integer)MaxParentList.get(i));
	}
	return aMaxInfo;
    }
    
    public static void main(String[] args){
	new Bayesian();
    }
    
}
